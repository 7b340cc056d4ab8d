/*
 * Holds process-wide SDK state, the application context and log level that init sets and later
 * calls rely on, plus small helpers for debug checks and closing sockets.
 */
package com.cydarex.playsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.cydarex.playsdk.logutil.LogSendUtil;

import java.net.Socket;

public class PlaySdkUtils {
    private static Context _ctx = null;
    private static volatile int logLevel = 6;
    public static Context getApplicationContext() {
        return _ctx;
    }
    public static boolean isDebuggable() {
        // Returns false until init has run, because _ctx is still null.
        return _ctx != null && (0 != (_ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }
    public static void closeSocket(Socket socket) {
        try {
            socket.close();
        } catch (Exception e) {
            QLog.e(e);
        }
    }
    public static String getVersion() {
        return "2.0.5.180117";
    }
    public static void init(Context ctx, int level) {
        // Stores the application-wide context rather than the given one, which may be
        // shorter-lived.
        _ctx = ctx.getApplicationContext();
        LogSendUtil.init(_ctx);
        logLevel = level;
        QLog.setLogLevel(logLevel);
    }
}
