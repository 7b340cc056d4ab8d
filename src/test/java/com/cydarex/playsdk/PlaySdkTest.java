package com.cydarex.playsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.util.Log;

import com.cydarex.playsdk.logutil.LogSendUtil;
import com.google.gson.JsonObject;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import server.standin.StandInServer;

/**
 * The CDN host names resolve to 127.0.0.1 through src/test/resources/hosts (surefire's
 * jdk.net.hosts.file), and the watch reports go to the stand-in server through
 * playsdk.log.endpoint.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaySdkTest {

    @Test
    public void parsesCdnAddresses() {
        ChinaCenterUrl rtmp = new ChinaCenterUrl();
        // Without a port, rtmp gets 1935, and the key is the scheme and host.
        assertTrue(rtmp.parse("rtmp://rtmpdist-w.live-cdn.example/live/stream42"));
        assertEquals("rtmpdist-w.live-cdn.example", rtmp.getHost());
        assertEquals(1935, rtmp.getPort());
        assertEquals("rtmp://rtmpdist-w.live-cdn.example", rtmp.getUrlKey());
        // The given IP replaces the host, and the original host becomes the first path segment.
        assertEquals("rtmp://10.0.0.9/rtmpdist-w.live-cdn.example", rtmp.toUrlValue("10.0.0.9"));

        ChinaCenterUrl http = new ChinaCenterUrl();
        assertTrue(http.parse("http://hdl-w.live-cdn.example:8080/live/stream42.flv"));
        assertEquals(8080, http.getPort());
        // An explicit port is kept and becomes part of the key.
        assertEquals("http://hdl-w.live-cdn.example:8080", http.getUrlKey());

        // A host outside the accepted CDN names, a host with two port colons, and empty text are
        // all rejected.
        assertFalse(new ChinaCenterUrl().parse("rtmp://other.example/live/stream42"));
        assertFalse(new ChinaCenterUrl().parse("rtmp://rtmpdist-w.live-cdn.example:1:2/live"));
        assertFalse(new ChinaCenterUrl().parse(""));
    }

    @Test
    public void preResolvedHostRewritesLaterAddresses() throws Exception {
        String other = "rtmp://other.example/live/stream42";
        // An address that was never pre-resolved comes back unchanged.
        assertEquals(other, ProLoadUrl.getProLoadUrl(other));

        int closedPort;
        // Binds a free port and closes it at once, so connecting to that port is refused.
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = probe.getLocalPort();
        }
        String refused = "http://hdl-w.live-cdn.example:" + closedPort + "/live/stream7.flv";
        // setProLoadUrl still returns true for that address; the failure appears later only as an
        // error log.
        assertTrue(ProLoadUrl.setProLoadUrl(refused, false));

        try (ServerSocket cdn = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            int port = cdn.getLocalPort();
            String path = "rtmp://rtmpdist-w.live-cdn.example:" + port + "/live/stream42";
            assertTrue(ProLoadUrl.setProLoadUrl(path, false));
            String rewritten = path;
            // Polls for up to 200 × 25ms = 5s, because the rewrite appears only after the
            // background resolution finishes.
            for (int i = 0; i < 200 && rewritten.equals(path); i++) {
                Thread.sleep(25);
                rewritten = ProLoadUrl.getProLoadUrl(path);
            }
            assertEquals("rtmp://127.0.0.1:" + port + "/rtmpdist-w.live-cdn.example:" + port
                    + "/live/stream42", rewritten);
        }

        // Waits for an error log under the ProLoadUrl tag, which comes from the refused probe,
        // before checking that address.
        for (int i = 0; i < 200 && ShadowLog.getLogsForTag("ProLoadUrl").stream()
                .noneMatch(item -> item.type == Log.ERROR); i++) {
            Thread.sleep(25);
        }
        // The refused address was not rewritten.
        assertEquals(refused, ProLoadUrl.getProLoadUrl(refused));
    }

    @Test
    public void reportsWatchEventsOfMatchingAddressesOnly() throws Exception {
        // start(0) takes a free port; the property points reports at it and is cleared in finally
        // so later tests are unaffected.
        StandInServer server = new StandInServer().start(0);
        System.setProperty("playsdk.log.endpoint", server.url());
        try {
            Application app = RuntimeEnvironment.getApplication();
            // READ_PHONE_STATE is granted before init, which runs with debug log level.
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            PlaySdkUtils.init(app, Log.DEBUG);
            LogSendUtil sender = LogSendUtil.getInstance();

            sender.startWatch("http://localhost/othervideo/live7", "flv");
            // The othervideo address sends nothing, so report 0 belongs to the quklive address,
            // and its live_id 123 is taken from live123.
            sender.startWatch("http://localhost/quklive/live123", "flv");
            JsonObject watch = report(server, 0);
            assertEquals("qk-client-watch", watch.get("logstore").getAsString());
            assertEquals("0.6.0", watch.get("APIVersion").getAsString());
            assertEquals("123", watch.get("live_id").getAsString());
            assertEquals("127.0.0.1", watch.get("remote_ip").getAsString());
            assertEquals(LogSendUtil.getSysShare(app), watch.get("identity").getAsString());

            sender.watching("http://localhost/quklive/live123", "flv");
            JsonObject watching = report(server, 1);
            assertEquals("qk-client-in-watching", watching.get("logstore").getAsString());
            assertEquals("123", watching.get("live_id").getAsString());
            Thread.sleep(200);
            // After a short pause there are still only two reports, which confirms the
            // non-matching address sent none.
            assertEquals(2, server.backend().watchReports().size());
        } finally {
            System.clearProperty("playsdk.log.endpoint");
            server.stop();
        }
    }

    /**
     * Polls for up to 400 × 25ms = 10s until report number index has arrived, then fails with its
     * number if it has not.
     */
    private static JsonObject report(StandInServer server, int index) throws InterruptedException {
        for (int i = 0; i < 400 && server.backend().watchReports().size() <= index; i++) Thread.sleep(25);
        List<JsonObject> reports = server.backend().watchReports();
        assertTrue("no report " + index, reports.size() > index);
        return reports.get(index);
    }
}
