/*
 * A tap goes to the page's OnRetryListener like any MessageState, and that listener decides what
 * happens.
 */
package com.bribevan.huaren.view.muliteStatePage.state;

import com.bribevan.huaren.R;

/**
 * Content that needs a logged-in user.
 */
public class NotLoginState extends MessageState {

    public NotLoginState() {
        super("您还未登录，点击登录", R.drawable.state_not_login);
    }
}
