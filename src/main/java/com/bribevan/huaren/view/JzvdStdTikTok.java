/*
 * Plays one video in a vertical feed on top of JzvdStd, with its own permille seek bar and two
 * time labels in place of the base progress controls. Library callbacks drive it. onProgress()
 * moves the bar and labels on each timer tick, and the seek bar listener sends a dragged position
 * to mediaInterface. seekToManulPosition links the two, so the bar holds still until playback
 * catches up. Positions are saved under "newVersion:" plus dataKey in the JZVD_PROGRESS
 * preferences on reset(), cleared on completion and read back in onStatePlaying().
 * setScreenNormal() and setScreenFullscreen() set screen to 0 or 1, and most UI methods branch on
 * it.
 */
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

import cn.jzvd.JzvdStd;
import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;

import com.bribevan.huaren.utils.Analytics;
import com.bribevan.huaren.utils.DensityUtils;

/**
 * Player for a full-screen feed built on JzvdStd. It keeps its own seek bar and time labels, and
 * stores the last position per dataKey in shared preferences.
 */
public class JzvdStdTikTok extends JzvdStd {


    /**
     * Shows a placeholder drawable while preparing, and is hidden once playing starts or an error
     * is shown.
     */
    public ImageView coverImage;
    public SeekBar seekBar;
    public JzvdCompleteListener completeListener;
    /**
     * Suffix of the preferences key for this video's saved position, set only by setUpWithKey().
     * If it is null, string concatenation makes the key "newVersion:null", which every player set
     * up without a key then shares.
     */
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
    public void init(Context context) {
        super.init(context);

        // Both calls change static Jzvd settings. They take effect for every player in the process
        // each time any instance initialises, not only for this one.
        Jzvd.setVideoImageDisplayType(2);
        Jzvd.SAVE_PROGRESS = false;
        coverImage = findViewById(R.id.cover_image);

        seekBar = findViewById(R.id.seek_bar);
        currentTimeText = findViewById(R.id.current_time_text);
        totalTimeText = findViewById(R.id.total_time_text);
        seekLayout = findViewById(R.id.seek_layout);
        seekIconLeft = findViewById(R.id.seek_icon_left);
        seekIconRight = findViewById(R.id.seek_icon_right);

        seekBar.setOnSeekBarChangeListener(seekChangeListener  = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags update the label here. Programmatic setProgress calls from onProgress() leave
                // it to onProgress().
                if (fromUser) {
                    long time = getDuration();
                    // progress is in permille, so it is scaled back against the duration. A 120000
                    // ms video with progress 250 gives 250 * 120000 / 1000 = 30000 ms.
                    currentTimeText.setText(JZUtils.stringForTime(progress * time / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if(seekBar != null)
                {
                    // The bar thickens while it is held and goes back to 1 dp on release.
                    // setMaxHeight and setMinHeight take pixels, so the 30 is not scaled for
                    // density.
                    seekBar.setMaxHeight(30);
                    seekBar.setMinHeight(30);
                }
                // Disable scrolling of the parents while tracking position
                ViewParent parent = JzvdStdTikTok.this.getParent();

                // The seek overlay and its two icons are visible only during a drag.
                // onStopTrackingTouch() hides them again.
                seekLayout.setVisibility(View.VISIBLE);
                seekIconLeft.setVisibility(View.VISIBLE);
                seekIconRight.setVisibility(View.VISIBLE);

                // Every ancestor up to the root is told not to intercept, so none of them can take
                // over the touch stream mid-drag. The matching loop in onStopTrackingTouch()
                // releases them.
                while(parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                    parent = parent.getParent();

                }
                // While this is true, onProgress() leaves the bar alone, so playback ticks don't fight the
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

                // In any other state nothing is sent to the player, although the bar keeps the
                // dragged value.
                if (state == 5 ||
                        state == 6) {
                    // Example: a duration of 90000 ms and progress 400 give 90000 * 400 / 1000 =
                    // 36000 ms. getDuration() is a long, so the product is computed in long before
                    // the division.
                    long time = getDuration() * seekBar.getProgress() / 1000;
                    // The target is kept in seekToManulPosition so onProgress() holds the bar until playback reaches it,
                    // instead of snapping back to the old position first.
                    seekToManulPosition = seekBar.getProgress();
                    mediaInterface.seekTo(time);
                }
                // This is cleared only after seekToManulPosition is set, so the next tick of
                // onProgress() enters the hold branch instead of redrawing the old position.
                userSeeking = false;

                if(seekTouchListener != null){
                    seekTouchListener.onSeekStop();
                }
            }
        });


        // The base containers and bottom bar are hidden from the start. This layout shows its own
        // seekBar and labels instead.
        bottomContainer.setVisibility(GONE);
        topContainer.setVisibility(GONE);
        bottomProgressBar.setVisibility(GONE);
        posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public void setBufferProgress(int bufferProgress) {
        super.setBufferProgress(bufferProgress);
    }

    public long loadSavedProgress(Context context, Object progress) {
        SharedPreferences spn = context.getSharedPreferences("JZVD_PROGRESS", Context.MODE_PRIVATE);

        // A missing key reads as 0, which onStatePlaying() treats as no saved position, so no seek
        // is made.
        return spn.getLong("newVersion:" + dataKey, 0);
    }

    /**
     * Returns true if any ViewGroup ancestor asks for its children's pressed state to be delayed.
     * The walk stops at the first parent that is not a ViewGroup, such as the view root.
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

    /**
     * Called from onCompletion() after the saved position has been reset to 0.
     */
    public interface JzvdCompleteListener{
        void onComplete();
    }

    /**
     * onSeekStart() runs after userSeeking is set and the parents are locked. onSeekStop() runs
     * after any seek has been issued and userSeeking is cleared.
     */
    public interface SeekBarTouchListener{
        void onSeekStart();
        void onSeekStop();
    }
    public void saveProgress(Context context, long progress) {
        Log.i("JZVD", "saveProgress: " + progress);
        // Positions under 5000 ms are stored as 0, so a video left in its first five seconds
        // starts again from the beginning. For example, 4200 saves 0 and 5000 saves 5000.
        if (progress < 5 * 1000) {
            progress = 0;
        }

        SharedPreferences spn = context.getSharedPreferences("JZVD_PROGRESS", Context.MODE_PRIVATE);
        // apply() writes to disk asynchronously, but loadSavedProgress() sees the new in-memory
        // value at once.
        spn.edit().putLong("newVersion:" + dataKey, progress).apply();
    }


    ///// EVENT HANDLERS /////////////
    @Override
    public void setScreenFullscreen() {
        // event occurs, if UI went fullscreen
        topContainer.setVisibility(VISIBLE);
        // With screen set to 1, updateStartImage() falls back to the base behaviour, and
        // onClickUiToggle() skips its feed-only steps.
        screen = 1;
        fullscreenButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        tinyBackImageView.setVisibility(View.INVISIBLE);
        batteryTimeLayout.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.VISIBLE);
        // clarity shows jzDataSource.getCurrentKey() only when jzDataSource.urlsMap has more than one entry.
        if (jzDataSource.urlsMap.size() == 1) {
            clarity.setVisibility(View.GONE);
        } else {
            clarity.setText(jzDataSource.getCurrentKey().toString());
            clarity.setVisibility(View.VISIBLE);
        }
        // The bar stays hidden in this mode until setScreenNormal() shows it again.
        seekBar.setVisibility(View.GONE);
        setSystemTimeAndBattery();

    }

    @Override
    public void setScreenNormal() {
        // exit fullscreen -> change UI back to original display
        topContainer.setVisibility(GONE);
        // Back on screen 0, updateStartImage(), onClickUiToggle() and setAllControlsVisiblity()
        // use this feed's own rules again.
        screen = 0;
        fullscreenButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.GONE);
        tinyBackImageView.setVisibility(View.INVISIBLE);
        batteryTimeLayout.setVisibility(View.GONE);
        clarity.setVisibility(View.GONE);
        seekBar.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.GONE);

    }

    @Override
    public void onStatePlaying() {
        Log.i("JZVD", "onStatePlaying  [" + this.hashCode() + "] ");
        // Only the first play after preparation requests audio focus and restores a position.
        // Calls made in any other state skip this block.
        if (state == 4) {
            Log.d("JZVD", "onStatePlaying:STATE_PREPARED ");
            mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            // Transient focus is requested, so other audio is asked to pause rather than stop for
            // good.
            mAudioManager.requestAudioFocus(Jzvd.onAudioFocusChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            // A pending seekToInAdvance takes priority over the saved position and is cleared once
            // used. A saved value of 0 means start from the beginning, so no seek is made.
            if (seekToInAdvance != 0)  {
                mediaInterface.seekTo(seekToInAdvance);
                seekToInAdvance = 0;
            }
            else {
                long position = loadSavedProgress(getContext(), dataKey);
                if (position != 0) {
                    mediaInterface.seekTo(position);
                }
            }
        }
        // State 5 is one of the two states in which onStopTrackingTouch() seeks and reset() saves
        // the position.
        state = 5;
        startProgressTimer();
        changeUiToPlayingClear();

        Analytics.onPlaybackStarted();
    }


    @Override
    public void dissmissControlView() {
        // Nothing is hidden in these states. Otherwise hideControls() runs later from the view's
        // message queue rather than inside this call.
        if (state == 0 ||
                state == 8 ||
                state == 7) {
            return;
        }

        post(() -> {
            hideControls();
        });
    }

    private void hideControls(){
        bottomContainer.setVisibility(INVISIBLE);
        topContainer.setVisibility(INVISIBLE);
        startButton.setVisibility(INVISIBLE);
        if (clarityPopWindow != null) {
            clarityPopWindow.dismiss();
        }
        // The thin bottom progress bar is left as it is only when screen is 2.
        if (screen != 2) {
            bottomProgressBar.setVisibility(View.GONE);
        }
    }


    @Override
    public void changeUiToPlayingClear() {
        // The base method sets the playing UI first, and then the placeholder cover from
        // changeUiToPreparing() is removed.
        super.changeUiToPlayingClear();
        coverImage.setVisibility(View.GONE);

    }

    @Override
    public void changeUiToPreparing() {
        // Only screens 0 and 1 are handled here. Any other screen value leaves the UI unchanged,
        // because the base method is not called.
        if (screen == 0 || screen == 1) {
            setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE,
                    INVISIBLE, INVISIBLE, INVISIBLE);
            updateStartImage();

            // The cover stays visible until changeUiToPlayingClear() or changeUiToError() hides
            // it.
            coverImage.setVisibility(VISIBLE);

            com.bumptech.glide.Glide.with(this).load(R.drawable.dont_click_me).into(coverImage);
        }
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
        coverImage.setVisibility(GONE);

    }

    @Override
    public void changeUIToPreparingPlaying() {
        if (screen == 0 || screen == 1) {
            setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE,
                    INVISIBLE, INVISIBLE, INVISIBLE);
            updateStartImage();
        }
    }

    @Override
    public void changeUiToNormal() {

        if (screen == 0 || screen == 1) {

            setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE,
                    INVISIBLE, INVISIBLE, INVISIBLE);
            updateStartImage();
        }

        // In the feed layout, the fullscreen button stays hidden after the controls are reset.
        if (screen == 0) {
            fullscreenButton.setVisibility(View.GONE);

        }
    }

    @Override
    public void onProgress(int progress0to100, long position, long duration) {
        super.onProgress(progress0to100, position, duration);

        // get rid of division by zero
        long divisor = duration == 0 ? 1 : duration;
        // compute current video progress as permilles (1/1000) -> numbers betwees 0 and 1000
        int progress = (int) ((position * 1000) / divisor);
        Log.d("onProgress", String.valueOf(progress));

        // Example: a position of 45000 ms in a 180000 ms video gives progress 250. When the
        // duration is 0, the divisor is 1, so the value is position * 1000 and can exceed 1000.
        if (!userSeeking) {



            // A value of -1 means no seek is pending. Example: after a drag to 600, ticks at 580
            // return early and leave the bar and labels as dragged. The first tick at 600 or later
            // clears the hold, and the bar follows playback again from the next tick.
            if (this.seekToManulPosition != -1) {
                // The video is cued
                if (this.seekToManulPosition > progress) {
                    // It has not reached the jump point yet.
                    return;
                } else {
                    this.seekToManulPosition = -1;
                }
            } else {
                seekBar.setProgress(progress);
            }
            // Position 0 leaves the previous label, so resetting the labels goes through resetProgressAndTime().
            if (position != 0) currentTimeText.setText(JZUtils.stringForTime(position));
            totalTimeText.setText(JZUtils.stringForTime(duration));
        }



    }

    @Override
    public void reset() {
        Log.i("JZVD", "reset  [" + this.hashCode() + "] ");

        // The position is saved only in states 5 and 6, and it is read before the player is
        // released further down.
        if (state == 5 ||
                state == 6) {
            long position = getCurrentPositionWhenPlaying();
            saveProgress(getContext(), position);
        }
        cancelProgressTimer();
        dismissBrightnessDialog();
        dismissProgressDialog();
        dismissVolumeDialog();
        onStateNormal();
        textureViewContainer.removeAllViews();

        AudioManager mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.abandonAudioFocus(Jzvd.onAudioFocusChangeListener);
        // Clears the keep-screen-on flag on the Activity that scanForActivity() finds behind this
        // view's context.
        JZUtils.scanForActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // mediaInterface is copied to a local, so the null check and release() use the same
        // reference.
        cn.jzvd.JZMediaInterface player = mediaInterface;
        if (player != null) {
            player.release();
        }
        cancelDismissControlViewTimer();
        unregisterWifiListener(getApplicationContext());
        Analytics.onPlaybackStopped();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_or_video_tik_tok;
    }

    public void setUpWithKey(cn.jzvd.JZDataSource jzvdMediaData, int screen, String dataKey, Class transitionClass) {
        // dataKey must be set before setUp() so the saved-progress key is in place when playback
        // starts.
        this.dataKey = dataKey;
        setUp(jzvdMediaData, screen, transitionClass);
    }

    @Override
    public void updateStartImage() {

        // In the feed layout, the start button is shown only in states 5 and 7, and the replay
        // text only in state 7. Any state other than 5, 7 and 8 hides the replay text but leaves
        // the start button as it was.
        if (screen == 0){
            if (state == 5) {
                startButton.setVisibility(VISIBLE);
                replayTextView.setVisibility(GONE);
            } else if (state == 8) {
                startButton.setVisibility(INVISIBLE);
                replayTextView.setVisibility(GONE);
            } else if (state == 7) {
                startButton.setVisibility(VISIBLE);
                replayTextView.setVisibility(VISIBLE);
            }
            else {
                replayTextView.setVisibility(GONE);
            }
        }else {
            super.updateStartImage();
        }
    }


    @Override
    public void onClickUiToggle() {
        // the distincive feature is that a can-be-paused video
        // is toggled via tapping the video again
        super.onClickUiToggle();
        Log.i("JZVD", "click blank");
        // In the feed, a tap on the video also clicks startButton. The containers that super may
        // have shown are then hidden again.
        if (screen == 0) {
            startButton.performClick();
            bottomContainer.setVisibility(GONE);
            topContainer.setVisibility(GONE);
        }

    }

    @Override
    public void resetProgressAndTime() {
        super.resetProgressAndTime();
        // reset progress bar
        seekBar.setProgress(0);
        currentTimeText.setText(JZUtils.stringForTime(0));
        totalTimeText.setText(JZUtils.stringForTime(0));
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
    public void onCompletion() {
        super.onCompletion();
        // reset saved progress
        saveProgress(getContext(), 0);
        // completeListener is optional. Without it, completion only clears the saved position and
        // reports the stop.
        if (completeListener != null){
            completeListener.onComplete();
        }
        Analytics.onPlaybackStopped();
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int middleCon, int startCon, int currentTimeCon, int fullscreenCon, int progressCon, int totalTimeCon) {

        // In the feed layout, the top, middle and progress arguments are ignored: both containers
        // stay INVISIBLE and bottomProgressBar stays GONE. In both branches, startCon drives
        // startButton, currentTimeCon drives loadingProgressBar, fullscreenCon drives
        // posterImageView and totalTimeCon drives mRetryLayout.
        if (screen == 0) {
            topContainer.setVisibility(INVISIBLE);
            bottomContainer.setVisibility(INVISIBLE);
            startButton.setVisibility(startCon);
            loadingProgressBar.setVisibility(currentTimeCon);
            posterImageView.setVisibility(fullscreenCon);
            bottomProgressBar.setVisibility(View.GONE);
            mRetryLayout.setVisibility(totalTimeCon);
        } else {
            topContainer.setVisibility(topCon);
            bottomContainer.setVisibility(middleCon);
            startButton.setVisibility(startCon);
            loadingProgressBar.setVisibility(currentTimeCon);
            posterImageView.setVisibility(fullscreenCon);
            bottomProgressBar.setVisibility(progressCon);
            mRetryLayout.setVisibility(totalTimeCon);
        }
    }

}
