/*
 * A FrameLayout subclass with no behavior of its own; each of its three constructors passes its
 * arguments straight to FrameLayout.
 */
package com.bribevan.huaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PlaceholderFrameLayout extends FrameLayout {
    public PlaceholderFrameLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    /**
     * Runs only from the single-argument constructor, so views inflated from XML through the other
     * two constructors skip it.
     */
    private void init(Context context) {
    }

    public PlaceholderFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaceholderFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
