package com.networkbench.agent.impl.instrumentation;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the Tingyun (NetworkBench) APM agent's fragment timers, with the argument lists the
 * app's fragments use: the lifecycle runs as written, and nothing is timed or recorded.
 */
public final class NBSFragmentSession {
    private NBSFragmentSession() {
    }

    public static void fragmentOnCreateViewBegin(Fragment fragment, ViewGroup container) {
    }

    public static void fragmentOnCreateViewEnd(Fragment fragment) {
    }

    public static void fragmentResumeBegin(Fragment fragment) {
    }

    public static void fragmentResumeEnd(Fragment fragment) {
    }

    public static void fragmentStartBegin(Fragment fragment) {
    }

    public static void fragmentStartEnd(Fragment fragment) {
    }
}
