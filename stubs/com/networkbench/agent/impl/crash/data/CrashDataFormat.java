package com.networkbench.agent.impl.crash.data;

import com.networkbench.agent.impl.session.SpanFormat;

/** Stand-in for an internal of the Tingyun (NetworkBench) APM agent: the collector of crash records; nothing in this stand-in feeds it. */
public class CrashDataFormat extends SpanFormat {
    private static final CrashDataFormat INSTANCE = new CrashDataFormat();

    private CrashDataFormat() {
        super("crash");
    }

    public static CrashDataFormat getInstance() {
        return INSTANCE;
    }
}
