package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

/** Stand-in for the Tingyun (NetworkBench) APM agent's URLConnection hook: hands the connection back unwrapped. */
public final class NBSInstrumentation {
    private NBSInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
