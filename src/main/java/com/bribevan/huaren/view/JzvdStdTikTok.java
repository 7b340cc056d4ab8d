package com.bribevan.huaren.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bribevan.huaren.R;

import cn.jzvd.B_2;
import cn.jzvd.u_2;
import cn.jzvd.v_2;

import com.bribevan.huaren.utils.Analytics;
import com.bribevan.huaren.utils.DensityUtils;

/**
 * Player for a full-screen feed built on B_2. It keeps its own seek bar and time labels, and
 * stores the last position per dataKey in shared preferences.
 */
public class JzvdStdTikTok extends B_2 {


    public ImageView coverImage;
    public SeekBar seekBar;
    public JzvdCompleteListener completeListener;
    private String dataKey;

    private TextView currentTimeText, totalTimeText;

    private float progressScale;
    private boolean userSeeking = false;
    private boolean seekEnabled;

    private int pendingValue;
    private boolean hasPendingSeek = false;


    private SeekBar.OnSeekBarChangeListener seekChangeListener;
    private SeekBarTouchListener seekTouchListener;
    private LinearLayout seekLayout;
    private ImageView seekIconLeft, seekIconRight;

    public JzvdStdTikTok(Context context) {
        super(context);
    }

    public JzvdStdTikTok(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCompleteListener(JzvdCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public void setOnSeekBarTouchListener(SeekBarTouchListener seekTouchListener){
        this.seekTouchListener = seekTouchListener;
    }

    private int reservedCounter = 0;

    @Override
    public void s(Context context) {
        super.s(context);

        v_2.setVideoImageDisplayType(2);
        v_2.c1 = false;
        coverImage = findViewById(R.id.cover_image);

        seekBar = findViewById(R.id.seek_bar);
        currentTimeText = findViewById(R.id.current_time_text);
        totalTimeText = findViewById(R.id.total_time_text);
        seekLayout = findViewById(R.id.seek_layout);
        seekIconLeft = findViewById(R.id.seek_icon_left);
        seekIconRight = findViewById(R.id.seek_icon_right);

        // The seek bar works in permille, with progress 0..1000 across the duration. For example,
        // 500 on a 60000 ms clip means 30000 ms.
        seekBar.setOnSeekBarChangeListener(seekChangeListener  = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags update the label here. Programmatic setProgress calls from x() leave
                // it to x().
                if (fromUser) {
                    long time = getDuration();
                    // Multiplying before dividing keeps integer precision. For example, progress
                    // 250 on a 120000 ms clip shows 30000 ms.
                    currentTimeText.setText(u_2.q(progress * time / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The bar is drawn 30 px thick while dragged and goes back to 1 dp on release.
                if(seekBar != null)
                {
                    seekBar.setMaxHeight(30);
                    seekBar.setMinHeight(30);
                }
                // Disable scrolling of the parents while tracking position
                ViewParent parent = JzvdStdTikTok.this.getParent();

                seekLayout.setVisibility(View.VISIBLE);
                seekIconLeft.setVisibility(View.VISIBLE);
                seekIconRight.setVisibility(View.VISIBLE);

                // This walks every ancestor so no scrolling container takes the drag.
                // onStopTrackingTouch does the same walk with false to release them.
                while(parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                    parent = parent.getParent();

                }
                // While this is true, x() leaves the bar alone, so playback ticks don't fight the
                // drag.
                userSeeking = true;
                if(seekTouchListener != null){
                    seekTouchListener.onSeekStart();
                }
            }

            @Override
            public void onStopTrackingTouch( SeekBar seekBar) {
                if(seekBar != null)
                {
                    seekBar.setMaxHeight(DensityUtils.dp2px(1));
                    seekBar.setMinHeight(DensityUtils.dp2px(1));
                }
                // Re-enable scrolling when done tracking position
                ViewParent parent = JzvdStdTikTok.this.getParent();

                seekLayout.setVisibility(View.GONE);
                seekIconLeft.setVisibility(View.GONE);
                seekIconRight.setVisibility(View.GONE);

                while(parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                    parent = parent.getParent();

                }

                // The seek only happens when a is 5 or 6. Otherwise the dragged position is
                // dropped and only the UI is restored.
                if (a == 5 ||
                        a == 6) {
                    long time = getDuration() * seekBar.getProgress() / 1000;
                    // The target is kept in j so x() holds the bar until playback reaches it,
                    // instead of snapping back to the old position first.
                    j = seekBar.getProgress();
                    g.seekTo(time);
                }
                userSeeking = false;

                if(seekTouchListener != null){
                    seekTouchListener.onSeekStop();
                }
            }
        });


        s.setVisibility(GONE);
        r.setVisibility(GONE);
        l1.setVisibility(GONE);
        o1.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public void setBufferProgress(int bufferProgress) {
        super.setBufferProgress(bufferProgress);
    }

    /**
     * Reads the position that saveProgress wrote under "newVersion:" + dataKey, or 0 if none was
     * stored. If dataKey was never set, the key becomes "newVersion:null", which all such players
     * share.
     */
    public long loadSavedProgress(Context context, Object progress) {
        SharedPreferences spn = context.getSharedPreferences("JZVD_PROGRESS", Context.MODE_PRIVATE);

        return spn.getLong("newVersion:" + dataKey, 0);
    }

    /**
     * Returns true if any ViewGroup ancestor delays the pressed state. The walk stops at the first
     * parent that is not a ViewGroup.
     */
    public boolean isParentDelayingPress(){

        View v = this;
        ViewParent pv = v.getParent();

        while((pv != null) && (pv instanceof ViewGroup)){

            ViewGroup pvg = (ViewGroup) pv;

            boolean delayingState = pvg.shouldDelayChildPressedState();
            if(delayingState)
                return true;

            pv = pv.getParent();
        }

        return false;
    }

    public interface JzvdCompleteListener{
        void onComplete();
    }

    public interface SeekBarTouchListener{
        void onSeekStart();
        void onSeekStop();
    }
    /**
     * Positions under 5000 ms are stored as 0, so a clip left in its first five seconds starts
     * over. apply() writes asynchronously.
     */
    public void saveProgress(Context context, long progress) {
        Log.i("JZVD", "saveProgress: " + progress);
        if (progress < 5 * 1000) {
            progress = 0;
        }

        SharedPreferences spn = context.getSharedPreferences("JZVD_PROGRESS", Context.MODE_PRIVATE);
        spn.edit().putLong("newVersion:" + dataKey, progress).apply();
    }


    ///// EVENT HANDLERS /////////////
    @Override
    public void L() {
        // event occurs, if UI went fullscreen
        r.setVisibility(VISIBLE);
        b = 1;
        n.setVisibility(View.GONE);
        k1.setVisibility(View.VISIBLE);
        p1.setVisibility(View.INVISIBLE);
        q1.setVisibility(View.VISIBLE);
        s.setVisibility(View.VISIBLE);
        // u1 shows c.c() only when c.b has more than one entry.
        if (c.b.size() == 1) {
            u1.setVisibility(View.GONE);
        } else {
            u1.setText(c.c().toString());
            u1.setVisibility(View.VISIBLE);
        }
        // The bar stays hidden in this mode until M() shows it again.
        seekBar.setVisibility(View.GONE);
        N0();

    }

    @Override
    public void M() {
        // exit fullscreen -> change UI back to original display
        r.setVisibility(GONE);
        b = 0;
        n.setVisibility(View.VISIBLE);
        k1.setVisibility(View.GONE);
        p1.setVisibility(View.INVISIBLE);
        q1.setVisibility(View.GONE);
        u1.setVisibility(View.GONE);
        seekBar.setVisibility(View.VISIBLE);
        s.setVisibility(View.GONE);

    }

    @Override
    public void D() {
        Log.i("JZVD", "onStatePlaying  [" + this.hashCode() + "] ");
        // Only when a is 4 on entry is audio focus requested and a start position chosen. A
        // nonzero k wins and is cleared; otherwise the saved position is used.
        if (a == 4) {
            Log.d("JZVD", "onStatePlaying:STATE_PREPARED ");
            A = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            A.requestAudioFocus(v_2.j1,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (k != 0)  {
                g.seekTo(k);
                k = 0;
            }
            else {
                long position = loadSavedProgress(getContext(), dataKey);
                // A stored 0 (nothing saved, or saved under 5 s) leaves playback at the start.
                if (position != 0) {
                    g.seekTo(position);
                }
            }
        }
        a = 5;
        a0();
        t0();

        Analytics.onPlaybackStarted();
    }


    @Override
    public void D0() {
        // Controls are not hidden when a is 0, 7 or 8.
        if (a == 0 ||
                a == 8 ||
                a == 7) {
            return;
        }

        // post() runs the hiding on the view's UI thread, after the current message.
        post(() -> {
            hideControls();
        });
    }

    private void hideControls(){
        s.setVisibility(INVISIBLE);
        r.setVisibility(INVISIBLE);
        l.setVisibility(INVISIBLE);
        if (v1 != null) {
            v1.dismiss();
        }
        // l1 keeps its visibility when b is 2.
        if (b != 2) {
            l1.setVisibility(View.GONE);
        }
    }


    @Override
    public void t0() {
        super.t0();
        coverImage.setVisibility(View.GONE);

    }

    @Override
    public void v0() {
        // For b 0 or 1, all seven controls are hidden through L0, Q0 then sets the start button,
        // and the cover is shown.
        if (b == 0 || b == 1) {
            L0(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE,
                    INVISIBLE, INVISIBLE, INVISIBLE);
            Q0();

            coverImage.setVisibility(VISIBLE);

            com.bumptech.glide.b_2.F(this).o(R.drawable.dont_click_me).l1(coverImage);
        }
    }

    @Override
    public void p0() {
        super.p0();
        coverImage.setVisibility(GONE);

    }

    @Override
    public void n0() {
        if (b == 0 || b == 1) {
            L0(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE,
                    INVISIBLE, INVISIBLE, INVISIBLE);
            Q0();
        }
    }

    @Override
    public void q0() {

        if (b == 0 || b == 1) {

            L0(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE,
                    INVISIBLE, INVISIBLE, INVISIBLE);
            Q0();
        }

        if (b == 0) {
            n.setVisibility(View.GONE);

        }
    }

    @Override
    public void x(int progress0to100, long position, long duration) {
        super.x(progress0to100, position, duration);

        // get rid of division by zero
        long divisor = duration == 0 ? 1 : duration;
        // compute current video progress as permilles (1/1000) -> numbers betwees 0 and 1000
        int progress = (int) ((position * 1000) / divisor);
        Log.d("onProgress", String.valueOf(progress));

        if (!userSeeking) {



            // When j is not -1, a seek target from onStopTrackingTouch is pending. Until progress
            // reaches it, this returns before the bar and labels change.
            if (this.j != -1) {
                // The video is cued
                if (this.j > progress) {
                    // It has not reached the jump point yet.
                    return;
                } else {
                    // On the tick that clears j the bar is not set; the next tick sets it.
                    this.j = -1;
                }
            } else {
                seekBar.setProgress(progress);
            }
            // Position 0 leaves the previous label, so resetting the labels goes through K().
            if (position != 0) currentTimeText.setText(u_2.q(position));
            totalTimeText.setText(u_2.q(duration));
        }



    }

    @Override
    public void J() {
        Log.i("JZVD", "reset  [" + this.hashCode() + "] ");

        // This must run before release() below, because the position is read from the player.
        if (a == 5 ||
                a == 6) {
            long position = getCurrentPositionWhenPlaying();
            saveProgress(getContext(), position);
        }
        e();
        k();
        l();
        m();
        B();
        q.removeAllViews();

        AudioManager mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.abandonAudioFocus(v_2.j1);
        u_2.m(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A local copy, so the null check and release() act on the same reference.
        cn.jzvd.c_2 player = g;
        if (player != null) {
            player.release();
        }
        k0();
        P0(getApplicationContext());
        Analytics.onPlaybackStopped();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_or_video_tik_tok;
    }

    public void setUpWithKey(cn.jzvd.b_2 jzvdMediaData, int screen, String dataKey, Class transitionClass) {
        // dataKey must be set before P() so the saved-progress key is in place when playback
        // starts.
        this.dataKey = dataKey;
        P(jzvdMediaData, screen, transitionClass);
    }

    @Override
    public void Q0() {

        // Only b 0 gets this start-button handling. Other values defer to the base.
        if (b == 0){
            if (a == 5) {
                l.setVisibility(VISIBLE);
                t1.setVisibility(GONE);
            } else if (a == 8) {
                l.setVisibility(INVISIBLE);
                t1.setVisibility(GONE);
            } else if (a == 7) {
                l.setVisibility(VISIBLE);
                t1.setVisibility(VISIBLE);
            }
            else {
                t1.setVisibility(GONE);
            }
        }else {
            super.Q0();
        }
    }


    @Override
    public void J0() {
        // the distincive feature is that a can-be-paused video
        // is toggled via tapping the video again
        super.J0();
        Log.i("JZVD", "click blank");
        // With b 0, the tap is forwarded to l and s and r stay hidden.
        if (b == 0) {
            l.performClick();
            s.setVisibility(GONE);
            r.setVisibility(GONE);
        }

    }

    @Override
    public void K() {
        super.K();
        // reset progress bar
        seekBar.setProgress(0);
        currentTimeText.setText(u_2.q(0));
        totalTimeText.setText(u_2.q(0));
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
    public void t() {
        super.t();
        // reset saved progress
        saveProgress(getContext(), 0);
        if (completeListener != null){
            completeListener.onComplete();
        }
        Analytics.onPlaybackStopped();
    }

    @Override
    public void o0() {
        super.o0();
    }

    @Override
    public void r0() {
        super.r0();
    }

    @Override
    public void s0() {
        super.s0();
    }

    @Override
    public void u0() {
        super.u0();
    }

    @Override
    public void L0(int topCon, int middleCon, int startCon, int currentTimeCon, int fullscreenCon, int progressCon, int totalTimeCon) {

        // With b 0, r and s stay invisible and l1 stays gone whatever is passed. topCon, middleCon
        // and progressCon only apply otherwise.
        if (b == 0) {
            r.setVisibility(INVISIBLE);
            s.setVisibility(INVISIBLE);
            l.setVisibility(startCon);
            m1.setVisibility(currentTimeCon);
            o1.setVisibility(fullscreenCon);
            l1.setVisibility(View.GONE);
            x1.setVisibility(totalTimeCon);
        } else {
            r.setVisibility(topCon);
            s.setVisibility(middleCon);
            l.setVisibility(startCon);
            m1.setVisibility(currentTimeCon);
            o1.setVisibility(fullscreenCon);
            l1.setVisibility(progressCon);
            x1.setVisibility(totalTimeCon);
        }
    }

}
