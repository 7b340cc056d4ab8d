package com.networkbench.agent.impl.instrumentation;

/** Stand-in for the Tingyun (NetworkBench) APM agent's per-Runnable handle; it holds nothing. */
public class NBSRunnableInspect {
}
