/*
 * Implements GestureListener with no behaviour: readiness and reset do nothing, gestures always
 * report as disabled, and every object is described as an empty string.
 */
package com.networkbench.agent.impl.gesture;

import android.content.Context;

import com.networkbench.agent.impl.common.AgentSettings;

public class NoOpGestureListener implements GestureListener {
    @Override
    public void onGestureReady(Context context, AgentSettings agentSettings, int i) {
    }

    @Override
    public boolean isGestureEnabled() {
        return false;
    }

    @Override
    public String describe(Object o) {
        return "";
    }

    @Override
    public void reset() {
    }
}
