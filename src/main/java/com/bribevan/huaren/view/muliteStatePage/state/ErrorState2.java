/*
 * Its public no-argument constructor is what lets showError create it by class through reflection.
 */
package com.bribevan.huaren.view.muliteStatePage.state;

import com.bribevan.huaren.R;

/**
 * A failed request; the default error state of MultiStatePage.showError().
 */
public class ErrorState2 extends MessageState {

    public ErrorState2() {
        super("网络异常，点击重试", R.drawable.state_error);
    }
}
