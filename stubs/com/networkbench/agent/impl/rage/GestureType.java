package com.networkbench.agent.impl.rage;

/** Stand-in for an internal of the Tingyun (NetworkBench) APM agent: the kinds of gesture the stand-in's touch hook reports. */
public enum GestureType {
    DOWN,
    FLING
}
