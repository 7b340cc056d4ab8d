/*
 * Checks, against a fixed clock, how DateUtils.iso8061ToDate turns ISO timestamps into relative
 * Chinese time text, and how the dp helpers convert to pixels on an xhdpi display. Each assertion
 * passes an explicit "now", so the results do not depend on when the suite runs.
 */
package com.bribevan.huaren.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DateAndDensityTest {

    /**
     * Parses in UTC with a US locale, so the reference instant does not shift with the host's time
     * zone or language.
     */
    private static long utc(String time) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(time).getTime();
    }

    @Test
    public void relativeTimeStepsFromJustNowToTheDate() throws Exception {
        long now = utc("2024-03-10 12:00:00");
        assertEquals("刚刚", DateUtils.iso8061ToDate("2024-03-10T11:59:30Z", now).toString());
        assertEquals("5分钟前", DateUtils.iso8061ToDate("2024-03-10T11:55:00.123Z", now).toString());
        // The offset is honoured: 18:00 at +08:00 is 10:00 UTC.
        assertEquals("2小时前", DateUtils.iso8061ToDate("2024-03-10T18:00:00+08:00", now).toString());
        assertEquals("3天前", DateUtils.iso8061ToDate("2024-03-07T12:00:00Z", now).toString());
        // Forty days back is past the relative steps, so the text becomes the plain yyyy-MM-dd
        // date.
        assertEquals("2024-02-01", DateUtils.iso8061ToDate("2024-02-01T12:00:00Z", now).toString());
    }

    @Test
    public void relativeTimeKeepsTextItCannotRead() {
        // A null input gives empty text, and unreadable text comes back unchanged.
        assertEquals("", DateUtils.iso8061ToDate(null).toString());
        assertEquals("yesterday", DateUtils.iso8061ToDate("yesterday").toString());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dpHelperScalesByTheDisplayDensity() {
        // The xhdpi qualifier sets density 2, so 6dp gives 12px and 15.5dp gives 31px.
        assertEquals(12, DensityUtils.dp2px(6f));
        assertEquals(31, DensityUtils.dpToPx(15.5f));
    }
}
