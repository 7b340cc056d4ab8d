/*
 * The no-argument constructor lets showEmpty create this state by class; the other constructor
 * suits instances passed to showState directly.
 */
package com.bribevan.huaren.view.muliteStatePage.state;

import com.bribevan.huaren.R;

/**
 * An empty list.
 */
public class EmptyState extends MessageState {

    public EmptyState() {
        super("暂无数据", R.drawable.state_empty);
    }

    public EmptyState(String message, int iconRes) {
        super(message, iconRes);
    }
}
