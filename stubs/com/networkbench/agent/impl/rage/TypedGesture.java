package com.networkbench.agent.impl.rage;

/** Stand-in for an internal of the Tingyun (NetworkBench) APM agent: a gesture of a known type. */
public interface TypedGesture {
    GestureType getType();
}
