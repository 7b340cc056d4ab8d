/*
 * Plays a video inside a list item on top of JzvdStd, using clickArea as a tap target for the
 * whole item. After setUp(), clickArea is shown, and tapping it clicks the hidden startButton.
 * From then on, updateStartImage() decides for each state whether clickArea or startButton is
 * visible and which image the button shows. The lifecycle overrides report playback starts and
 * stops to Analytics. The fullscreen button is hidden in setUp() and in every branch of
 * updateStartImage().
 */
package com.bribevan.huaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bribevan.huaren.R;

import cn.jzvd.JzvdStd;

import com.bribevan.huaren.utils.Analytics;

public class ListVideoPlayer extends JzvdStd {

    public ImageView clickArea;

    public ListVideoPlayer(Context context) {
        super(context);
    }

    public ListVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_or_list_video_player;
    }

    @Override
    public void init(final Context context) {
        super.init(context);
        clickArea = findViewById(R.id.click_area);
        // clickArea forwards its taps to startButton, so a tap anywhere on the item acts like
        // pressing the start button.
        clickArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startButton.performClick();
            }
        });

    }

    @Override
    public void setUp(cn.jzvd.JZDataSource jzvdDatas, int screen) {
        super.setUp(jzvdDatas, screen);
        // These run after super.setUp(), so they override the visibilities the base set.
        // performClick() still reaches the hidden startButton through clickArea.
        clickArea.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.GONE);
        fullscreenButton.setVisibility(View.GONE);

    }

    @Override
    public void updateStartImage() {
        // Every non-zero state hides clickArea, so taps reach the start button and the base
        // controls. State 0 is the only one that shows it again.
        if (state == 5) {
            clickArea.setVisibility(View.GONE);
            startButton.setVisibility(View.VISIBLE);
            startButton.setImageResource(R.drawable.jz_click_pause_selector);
            replayTextView.setVisibility(View.GONE);
            fullscreenButton.setVisibility(View.GONE);
        } else if (state == 8) {
            clickArea.setVisibility(View.GONE);
            startButton.setVisibility(View.INVISIBLE);
            replayTextView.setVisibility(View.GONE);
            fullscreenButton.setVisibility(View.GONE);
        } else if (state == 7) {
            clickArea.setVisibility(View.GONE);
            startButton.setVisibility(View.VISIBLE);
            startButton.setImageResource(R.drawable.jz_click_replay_selector);
            replayTextView.setVisibility(View.VISIBLE);
            fullscreenButton.setVisibility(View.GONE);
        } else if (state == 0) {
            clickArea.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);
            startButton.setImageResource(R.drawable.list_play_button);
            replayTextView.setVisibility(View.GONE);
            fullscreenButton.setVisibility(View.GONE);
        } else {
            clickArea.setVisibility(View.GONE);
            startButton.setImageResource(R.drawable.jz_click_play_selector);
            replayTextView.setVisibility(View.GONE);
            fullscreenButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        Analytics.onPlaybackStopped();
    }

    @Override
    public void gotoFullscreen() {
        super.gotoFullscreen();

    }

    @Override
    public void gotoNormalScreen() {
        super.gotoNormalScreen();

    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();

        Analytics.onPlaybackStopped();
    }

    @Override
    public void onStateError() {
        super.onStateError();

        Analytics.onPlaybackStopped();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        Analytics.onPlaybackStopped();
    }

    @Override
    public void reset() {
        // Every stop-like callback reports a stop after super, and onStatePlaying() reports a start.
        super.reset();
        Analytics.onPlaybackStopped();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        Analytics.onPlaybackStarted();
    }
}
