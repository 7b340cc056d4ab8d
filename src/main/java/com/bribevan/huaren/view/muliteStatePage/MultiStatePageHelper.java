/*
 * Swaps a view in its parent for a MultiStatePage that holds it, so callers switch states on the
 * returned page while the surrounding layout keeps its place.
 */
package com.bribevan.huaren.view.muliteStatePage;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts a {@link MultiStatePage} in the place of a view (same parent, index and layout params),
 * with the view as its content.
 */
public final class MultiStatePageHelper {

    private MultiStatePageHelper() {
    }

    public static MultiStatePage bind(View target) {
        return bind(target, null);
    }

    public static MultiStatePage bind(View target, OnRetryListener retryListener) {
        ViewGroup parent = (ViewGroup) target.getParent();
        // Stays 0 when the target has no parent, and the page is then left unattached for the
        // caller to add.
        int index = 0;
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (parent != null) {
            index = parent.indexOfChild(target);
            parent.removeView(target);
        }
        MultiStatePage page = new MultiStatePage(target.getContext(), target, retryListener);
        if (parent != null) {
            if (params != null) {
                parent.addView(page, index, params);
            } else {
                parent.addView(page, index);
            }
        }
        return page;
    }

    /** Wraps the activity's content view. */
    public static MultiStatePage bind(Activity activity, OnRetryListener retryListener) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Child 0 of android.R.id.content is the view set by setContentView, so this must run
        // after that call.
        return bind(content.getChildAt(0), retryListener);
    }
}
