package com.networkbench.agent.impl.instrumentation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the Tingyun (NetworkBench) APM agent's user-action hooks: the app's own click and key
 * handling runs as written, and nothing is recorded.
 */
public final class NBSActionInstrumentation {
    private NBSActionInstrumentation() {
    }

    public static void onClickEventEnter(View view) {
    }

    public static void onClickEventExit() {
    }

    public static void onKeyDownAction(int keyCode) {
    }

    public static void setRowTagForList(RecyclerView.ViewHolder holder, int position) {
    }
}
