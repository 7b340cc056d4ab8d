package com.networkbench.agent.impl.instrumentation;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.networkbench.agent.impl.rage.GestureEvent;
import com.networkbench.agent.impl.rage.GestureType;
import com.networkbench.agent.impl.rage.RageClickDetector;
import com.networkbench.agent.impl.util.AgentManager;

/**
 * Stand-in for the Tingyun (NetworkBench) APM agent's touch hook on activities: a GestureDetector
 * on the resumed activity turns each DOWN and each fling into a GestureEvent for the page and hands
 * it to the agent's RageClickDetector; the touch itself is dispatched by the activity as written.
 */
public final class NBSGestureInstrument {
    private static final RageClickDetector rageClickDetector = new RageClickDetector();
    private static GestureDetector gestureDetector;
    private static String page;

    private NBSGestureInstrument() {
    }

    static void onActivityResumed(final Activity activity) {
        AgentManager.getInstance().setContext(activity.getApplicationContext());
        page = activity.getClass().getName();
        gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                rageClickDetector.processGesture(new GestureEvent(GestureType.DOWN, e, page));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                rageClickDetector.processGesture(new GestureEvent(GestureType.FLING, e2, page));
                return true;
            }
        });
    }

    public static void dispatchTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
    }
}
