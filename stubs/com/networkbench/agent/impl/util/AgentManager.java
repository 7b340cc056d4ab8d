package com.networkbench.agent.impl.util;

import android.content.Context;

/**
 * Stand-in for an internal of the Tingyun (NetworkBench) APM agent: the agent's state. This stand-in runs in the app's main process (processType 0) with
 * gesture collection on; the context is the application's, handed over by the activity hook.
 */
public final class AgentManager {
    public static int processType = 0;
    private static final AgentManager INSTANCE = new AgentManager();
    private Context context;

    private AgentManager() {
    }

    public static AgentManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public long getCurrentTimestamp() {
        return System.currentTimeMillis();
    }

    public boolean isGestureCollectionEnabled() {
        return true;
    }
}
