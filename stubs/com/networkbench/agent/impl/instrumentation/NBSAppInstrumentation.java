package com.networkbench.agent.impl.instrumentation;

import android.app.Activity;

/**
 * Stand-in for the Tingyun (NetworkBench) APM agent's activity lifecycle timers: the lifecycle runs
 * as written, and nothing is timed or recorded; a resumed activity gets the touch hook.
 */
public final class NBSAppInstrumentation {
    private NBSAppInstrumentation() {
    }

    public static void activityCreateBeginIns(Activity activity) {
    }

    public static void activityCreateEndIns() {
    }

    public static void activityRestartBeginIns(Activity activity) {
    }

    public static void activityRestartEndIns() {
    }

    public static void activityResumeBeginIns(Activity activity) {
        NBSGestureInstrument.onActivityResumed(activity);
    }

    public static void activityResumeEndIns() {
    }

    public static void activityStartBeginIns(Activity activity) {
    }

    public static void activityStartEndIns() {
    }

    public static void activityStop(Activity activity) {
    }
}
