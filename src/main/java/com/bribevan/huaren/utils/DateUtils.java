/*
 * parseIso8601 normalizes the text step by step (space to T, offset cut off, fraction dropped,
 * seconds added when missing) and parses it with SimpleDateFormat. iso8061ToDate then sorts the
 * age against now into buckets. The two-argument form takes now explicitly, and the public form
 * passes the current time.
 */
package com.bribevan.huaren.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns an ISO-8601 time ("2024-01-02T10:20:30", optional fraction, "Z" or "+08:00" offset; a
 * space may stand for the "T") into the time shown in lists: how long ago, or the date.
 */
public class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static CharSequence iso8061ToDate(String time) {
        return iso8061ToDate(time, System.currentTimeMillis());
    }

    static CharSequence iso8061ToDate(String time, long now) {
        if (time == null || time.trim().isEmpty()) {
            return "";
        }
        Date date = parseIso8601(time.trim());
        if (date == null) {
            // Text that cannot be parsed, such as a date with no time, is shown as given.
            return time;
        }
        long ago = now - date.getTime();
        // A time in the future gives a negative age and also lands here.
        if (ago < MINUTE) {
            return "刚刚";
        } else if (ago < HOUR) {
            return ago / MINUTE + "分钟前";
        } else if (ago < DAY) {
            // Ages are truncated: 90 minutes is 5,400,000 ms, and 5,400,000 / HOUR gives 1 hour.
            return ago / HOUR + "小时前";
        } else if (ago < 7 * DAY) {
            return ago / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    static Date parseIso8601(String time) {
        String s = time.replace(' ', 'T');
        String zone = null;
        if (s.endsWith("Z")) {
            zone = "+0000";
            s = s.substring(0, s.length() - 1);
        } else {
            int sign = Math.max(s.lastIndexOf('+'), s.lastIndexOf('-'));
            // Only a sign after the T counts as an offset, so the hyphens of the date are never
            // taken for one. In 2024-01-02T10:20:30+08:00 the sign at index 19 gives zone +0800.
            if (sign > s.indexOf('T') && s.indexOf('T') > 0) {
                zone = s.substring(sign).replace(":", "");
                s = s.substring(0, sign);
            }
        }
        int dot = s.indexOf('.');
        if (dot > 0) {
            s = s.substring(0, dot);
        }
        if (s.length() == 16) {
            s = s + ":00";
        }
        try {
            if (zone != null) {
                return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(s + zone);
            }
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(s);
        } catch (ParseException e) {
            return null;
        }
    }
}
