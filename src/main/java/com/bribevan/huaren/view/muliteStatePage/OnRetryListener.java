/*
 * The tapped page is passed in, so one listener can serve many pages.
 */
package com.bribevan.huaren.view.muliteStatePage;

/**
 * Called when the user taps a state that offers a retry (error, empty, not logged in).
 */
public interface OnRetryListener {
    void onRetry(MultiStatePage page);
}
