package com.bribevan.huaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bribevan.huaren.R;

import cn.jzvd.B_2;

import com.bribevan.huaren.utils.Analytics;

/**
 * Player for list cells. clickArea covers the cell and forwards taps to l; Q0 decides which of the
 * two is shown, based on a.
 */
public class ListVideoPlayer extends B_2 {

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
    public void s(final Context context) {
        super.s(context);
        clickArea = findViewById(R.id.click_area);
        clickArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This has the same effect as tapping l, even while l is hidden.
                l.performClick();
            }
        });

    }

    @Override
    public void O(cn.jzvd.b_2 jzvdDatas, int screen) {
        super.O(jzvdDatas, screen);
        // After new data is bound, clickArea shows and l and n stay hidden until Q0 runs.
        clickArea.setVisibility(View.VISIBLE);
        l.setVisibility(View.GONE);
        n.setVisibility(View.GONE);

    }

    @Override
    public void Q0() {
        // Every branch hides n, and clickArea is visible only when a is 0. The last branch doesn't
        // touch l's visibility, so l keeps what the previous state set.
        if (a == 5) {
            clickArea.setVisibility(View.GONE);
            l.setVisibility(View.VISIBLE);
            l.setImageResource(R.drawable.jz_click_pause_selector);
            t1.setVisibility(View.GONE);
            n.setVisibility(View.GONE);
        } else if (a == 8) {
            clickArea.setVisibility(View.GONE);
            l.setVisibility(View.INVISIBLE);
            t1.setVisibility(View.GONE);
            n.setVisibility(View.GONE);
        } else if (a == 7) {
            clickArea.setVisibility(View.GONE);
            l.setVisibility(View.VISIBLE);
            l.setImageResource(R.drawable.jz_click_replay_selector);
            t1.setVisibility(View.VISIBLE);
            n.setVisibility(View.GONE);
        } else if (a == 0) {
            clickArea.setVisibility(View.VISIBLE);
            l.setVisibility(View.GONE);
            l.setImageResource(R.drawable.list_play_button);
            t1.setVisibility(View.GONE);
            n.setVisibility(View.GONE);
        } else {
            clickArea.setVisibility(View.GONE);
            l.setImageResource(R.drawable.jz_click_play_selector);
            t1.setVisibility(View.GONE);
            n.setVisibility(View.GONE);
        }
    }

    @Override
    public void t() {
        super.t();
        Analytics.onPlaybackStopped();
    }

    @Override
    public void p() {
        super.p();

    }

    @Override
    public void r() {
        super.r();

    }

    @Override
    public void z() {
        super.z();

        Analytics.onPlaybackStopped();
    }

    @Override
    public void A() {
        super.A();

        Analytics.onPlaybackStopped();
    }

    @Override
    public void C() {
        super.C();
        Analytics.onPlaybackStopped();
    }

    @Override
    public void J() {
        // Every stop-like callback reports a stop after super, and D() reports a start.
        super.J();
        Analytics.onPlaybackStopped();
    }

    @Override
    public void D() {
        super.D();
        Analytics.onPlaybackStarted();
    }
}
