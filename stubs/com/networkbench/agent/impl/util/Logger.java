package com.networkbench.agent.impl.util;

import android.util.Log;

/** Stand-in for an internal of the Tingyun (NetworkBench) APM agent: its tagged logger, passed on to android.util.Log. */
public final class Logger {
    private Logger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
