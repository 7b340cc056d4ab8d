package com.cydarex.playsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.util.Log;

import com.cydarex.playsdk.logutil.LogSendUtil;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The CDN host names resolve to 127.0.0.1 through src/test/resources/hosts (surefire's
 * jdk.net.hosts.file), and the watch reports go to a receiver on loopback through
 * playsdk.log.endpoint.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaySdkTest {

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

    @Test
    public void preResolvedHostRewritesLaterAddresses() throws Exception {
        String other = "rtmp://other.example/live/stream42";
        assertEquals(other, ProLoadUrl.getProLoadUrl(other));

        int closedPort;
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = probe.getLocalPort();
        }
        String refused = "http://hdl-w.live-cdn.example:" + closedPort + "/live/stream7.flv";
        assertTrue(ProLoadUrl.setProLoadUrl(refused, false));

        try (ServerSocket cdn = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            int port = cdn.getLocalPort();
            String path = "rtmp://rtmpdist-w.live-cdn.example:" + port + "/live/stream42";
            assertTrue(ProLoadUrl.setProLoadUrl(path, false));
            String rewritten = path;
            for (int i = 0; i < 200 && rewritten.equals(path); i++) {
                Thread.sleep(25);
                rewritten = ProLoadUrl.getProLoadUrl(path);
            }
            assertEquals("rtmp://127.0.0.1:" + port + "/rtmpdist-w.live-cdn.example:" + port
                    + "/live/stream42", rewritten);
        }

        for (int i = 0; i < 200 && ShadowLog.getLogsForTag("ProLoadUrl").stream()
                .noneMatch(item -> item.type == Log.ERROR); i++) {
            Thread.sleep(25);
        }
        assertEquals(refused, ProLoadUrl.getProLoadUrl(refused));
    }

    @Test
    public void reportsWatchEventsOfMatchingAddressesOnly() throws Exception {
        BlockingQueue<URI> received = new LinkedBlockingQueue<>();
        HttpServer receiver = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        receiver.createContext("/", exchange -> {
            received.add(exchange.getRequestURI());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        receiver.start();
        System.setProperty("playsdk.log.endpoint", "http://127.0.0.1:" + receiver.getAddress().getPort());
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            PlaySdkUtils.init(app, Log.DEBUG);
            LogSendUtil sender = LogSendUtil.getInstance();

            sender.startWatch("http://localhost/othervideo/live7", "flv");
            sender.startWatch("http://localhost/quklive/live123", "flv");
            URI watch = received.poll(10, TimeUnit.SECONDS);
            assertNotNull(watch);
            assertEquals("/logstores/qk-client-watch/track", watch.getPath());
            String query = watch.getQuery();
            assertTrue(query, query.startsWith("APIVersion=0.6.0&"));
            assertTrue(query, query.contains("live_id=123"));
            assertTrue(query, query.contains("remote_ip=127.0.0.1"));
            assertTrue(query, query.contains("identity=" + LogSendUtil.getSysShare(app)));

            sender.watching("http://localhost/quklive/live123", "flv");
            URI watching = received.poll(10, TimeUnit.SECONDS);
            assertNotNull(watching);
            assertEquals("/logstores/qk-client-in-watching/track", watching.getPath());
            assertTrue(watching.getQuery().contains("live_id=123"));
            assertNull(received.poll(200, TimeUnit.MILLISECONDS));
        } finally {
            System.clearProperty("playsdk.log.endpoint");
            receiver.stop(0);
        }
    }
}
