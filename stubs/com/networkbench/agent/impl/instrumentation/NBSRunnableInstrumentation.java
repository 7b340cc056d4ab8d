package com.networkbench.agent.impl.instrumentation;

/**
 * Stand-in for the Tingyun (NetworkBench) APM agent's Runnable timers: the runnable's body runs as
 * written between the two calls, and nothing is timed or recorded.
 */
public final class NBSRunnableInstrumentation {
    private NBSRunnableInstrumentation() {
    }

    public static void preRunMethod(Object runnable) {
    }

    public static void sufRunMethod(Object runnable) {
    }
}
