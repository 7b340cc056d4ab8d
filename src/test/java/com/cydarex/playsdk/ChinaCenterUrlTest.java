package com.cydarex.playsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChinaCenterUrlTest {

    @Test
    public void parsesCdnAddresses() {
        ChinaCenterUrl rtmp = new ChinaCenterUrl();
        assertTrue(rtmp.parse("rtmp://rtmpdist-w.live-cdn.example/live/stream42"));
        assertEquals("rtmpdist-w.live-cdn.example", rtmp.getHost());
        assertEquals(1935, rtmp.getPort());
        assertEquals("rtmp://rtmpdist-w.live-cdn.example", rtmp.getUrlKey());
        assertEquals("rtmp://10.0.0.9/rtmpdist-w.live-cdn.example", rtmp.toUrlValue("10.0.0.9"));

        ChinaCenterUrl http = new ChinaCenterUrl();
        assertTrue(http.parse("http://hdl-w.live-cdn.example:8080/live/stream42.flv"));
        assertEquals(8080, http.getPort());
        assertEquals("http://hdl-w.live-cdn.example:8080", http.getUrlKey());

        assertFalse(new ChinaCenterUrl().parse("rtmp://other.example/live/stream42"));
        assertFalse(new ChinaCenterUrl().parse("rtmp://rtmpdist-w.live-cdn.example:1:2/live"));
        assertFalse(new ChinaCenterUrl().parse(""));
    }
}
