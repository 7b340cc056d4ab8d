/*
 * Runs synchronously after showState returns, with the page's kept instance of that class.
 */
package com.bribevan.huaren.view.muliteStatePage;

/**
 * Receives a state right after it is shown, to adjust its view (message, icon ...).
 */
public interface StateCallback<T extends MultiState> {
    void onStateShown(T state);
}
