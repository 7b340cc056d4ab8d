/*
 * Uses the shared message layout and retry-on-tap behaviour of MessageState, with its own default
 * text.
 */
package com.bribevan.huaren.view.muliteStatePage.state;

import com.bribevan.huaren.R;

/**
 * A failed load.
 */
public class ErrorState extends MessageState {

    public ErrorState() {
        super("加载失败，点击重试", R.drawable.state_error);
    }
}
