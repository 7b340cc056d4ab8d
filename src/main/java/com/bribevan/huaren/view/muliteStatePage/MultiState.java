/*
 * Base of the views a MultiStatePage swaps in over its content. The page calls onCreateView once
 * per kept instance, adds the view, then calls onViewCreated, and reads isRetryable at that moment
 * to decide whether taps reach the retry listener.
 */
package com.bribevan.huaren.view.muliteStatePage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * One page state (loading, empty, error ...) that a {@link MultiStatePage} shows in place of its
 * content.
 */
public abstract class MultiState {

    /** Creates the state's view; the container adds it. */
    protected abstract View onCreateView(Context context, LayoutInflater inflater, MultiStatePage container);

    /** Called once after the view is created. */
    protected void onViewCreated(View view) {
    }

    /** Whether a tap on this state's view calls the page's {@link OnRetryListener}. */
    protected boolean isRetryable() {
        return false;
    }
}
