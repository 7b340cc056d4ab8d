/*
 * Shows the state_loading layout; because isRetryable keeps its default of false, taps on it do
 * nothing.
 */
package com.bribevan.huaren.view.muliteStatePage.state;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bribevan.huaren.R;
import com.bribevan.huaren.view.muliteStatePage.MultiState;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePage;

/**
 * A request in progress.
 */
public class LoadingState extends MultiState {

    @Override
    protected View onCreateView(Context context, LayoutInflater inflater, MultiStatePage container) {
        // Not attached here, because MultiStatePage adds the returned view itself.
        return inflater.inflate(R.layout.state_loading, container, false);
    }
}
