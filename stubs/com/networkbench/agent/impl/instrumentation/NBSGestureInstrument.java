package com.networkbench.agent.impl.instrumentation;

import android.view.MotionEvent;

/** Stand-in for the Tingyun (NetworkBench) APM agent's touch hook on activities. */
public final class NBSGestureInstrument {
    private NBSGestureInstrument() {
    }

    public static void dispatchTouchEvent(MotionEvent event) {
    }
}
