/*
 * Keeps the JzConfig loop flag on the library's data source and forwards each state change to one
 * listener. The flag is copied in setUp, after super builds the data source. It is copied again in
 * setJzConfig whenever a source already exists, so either order of the two calls leaves it in
 * effect.
 */
package com.bribevan.huaren.view.tiktok;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The full-page video player of the TikTok-style list: a JzvdStd that takes a {@link JzConfig}
 * and tells a listener each state it enters (the Jzvd.STATE_* codes).
 */
public class TikTokVideoPlayerStandard extends JzvdStd {
    /**
     * Starts as an untouched builder's config, so there is no looping until setJzConfig is called.
     */
    private JzConfig jzConfig = new JzConfig.Builder().build();
    private OnStateChangedListener stateChangedListener;

    public TikTokVideoPlayerStandard(Context context) {
        super(context);
    }

    public TikTokVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JzConfig getJzConfig() {
        return jzConfig;
    }

    public void setJzConfig(JzConfig jzConfig) {
        this.jzConfig = jzConfig;
        if (jzDataSource != null) {
            jzDataSource.looping = jzConfig.getLoop();
        }
    }

    /** @param screen Jzvd.SCREEN_* */
    public void setUp(String url, int screen, String title) {
        // The screen and title arguments are swapped into the library's order.
        super.setUp(url, title, screen);
        jzDataSource.looping = jzConfig.getLoop();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.stateChangedListener = listener;
    }

    /** Plays the video again from its start. */
    public void replay() {
        startVideo();
    }

    /**
     * Reads the inherited state field, which each override's super call has just set, so the
     * listener gets the new STATE_* code.
     */
    private void notifyState() {
        if (stateChangedListener != null) {
            stateChangedListener.onStateChanged(state);
        }
    }

    /**
     * Calls super before notifying, as the other five overrides do, so the listener never sees the
     * previous code.
     */
    @Override
    public void onStateNormal() {
        super.onStateNormal();
        notifyState();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        notifyState();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        notifyState();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        notifyState();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        notifyState();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        notifyState();
    }

    public interface OnStateChangedListener {
        void onStateChanged(int state);
    }
}
