package com.networkbench.agent.impl.instrumentation;

import okhttp3.OkHttpClient;

/** Stand-in for the Tingyun (NetworkBench) APM agent's OkHttp hook: builds the client as configured, adding nothing. */
public final class NBSOkHttp3Instrumentation {
    private NBSOkHttp3Instrumentation() {
    }

    public static OkHttpClient builderInit(OkHttpClient.Builder builder) {
        return builder.build();
    }
}
