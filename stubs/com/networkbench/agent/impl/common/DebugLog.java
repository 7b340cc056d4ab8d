package com.networkbench.agent.impl.common;

import android.util.Log;

/** Stand-in for an internal of the Tingyun (NetworkBench) APM agent: its debug log, passed on to android.util.Log. */
public final class DebugLog {
    private DebugLog() {
    }

    public static void log(String message) {
        Log.d("NBSAgent", message);
    }
}
