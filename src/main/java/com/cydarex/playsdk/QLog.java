/*
 * Static logger gated by a single threshold: a call is dropped unless its level is at least the
 * current threshold. Otherwise it is formatted and written through Log.println, tagged with the
 * first stack frame outside QLog.
 */
package com.cydarex.playsdk;

import android.util.Log;

/**
 * The helper's logger over android.util.Log. A message is written when its level (Log.DEBUG,
 * Log.WARN, Log.ERROR) is at least the level set by setLogLevel; it starts at Log.ERROR, the level
 * PlaySdkUtils applies until init. Messages with arguments are printf-style; the tag is the
 * calling class's simple name.
 */
public final class QLog {
    private static volatile int logLevel = Log.ERROR;

    private QLog() {
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void d(Object msg, Object... args) {
        log(Log.DEBUG, msg, args);
    }

    public static void w(Object msg, Object... args) {
        log(Log.WARN, msg, args);
    }

    public static void e(Object msg, Object... args) {
        log(Log.ERROR, msg, args);
    }

    public static void e(Throwable t) {
        log(Log.ERROR, Log.getStackTraceString(t));
    }

    private static void log(int level, Object msg, Object... args) {
        // Example: at the starting threshold Log.ERROR (6), a w call at Log.WARN (5) returns here;
        // after setLogLevel(Log.DEBUG) the same call is written.
        if (level < logLevel) {
            return;
        }
        // With no arguments the message skips String.format, so a '%' in it, as in a stack trace
        // passed by e(Throwable), prints as it is.
        String text = args.length == 0 ? String.valueOf(msg) : String.format(String.valueOf(msg), args);
        Log.println(level, callerTag(), text);
    }

    private static String callerTag() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String name = element.getClassName();
            if (!name.equals(QLog.class.getName())) {
                // Example: a frame in class a.b.Main$1 gives the tag Main.
                name = name.substring(name.lastIndexOf('.') + 1);
                int inner = name.indexOf('$');
                return inner > 0 ? name.substring(0, inner) : name;
            }
        }
        return "QLog";
    }
}
