package com.networkbench.agent.impl.gesture;

import android.content.Context;

import com.networkbench.agent.impl.common.AgentSettings;

/** Stand-in for an internal of the Tingyun (NetworkBench) APM agent: a listener the agent readies for gesture collection. */
public interface GestureListener {
    void onGestureReady(Context context, AgentSettings agentSettings, int i);

    boolean isGestureEnabled();

    String describe(Object o);

    void reset();
}
