/*
 * Reports points tasks to the backend through the Retrofit client. Each event type maps to a fixed
 * task code, and every named entry point ends in one finishTask call. Playback is timed with the
 * static playStartedAt, which holds 0 whenever nothing is being timed, so calls must come as
 * started and then stopped.
 */
package com.bribevan.huaren.utils;

import android.annotation.SuppressLint;
import android.os.SystemClock;

import com.bribevan.huaren.api.RetrofitClient;

import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

/**
 * Reports the user's actions that earn points: each event finishes the points task of its code on
 * the backend, and watching video finishes "playVideo" once per 20 seconds played. Failures are
 * ignored, as the action itself has already happened.
 */
public class Analytics {
    private static final long PLAY_TASK_MILLIS = 20_000;
    /**
     * One value for the whole process, so a second onPlaybackStarted before a stop restarts the
     * timing.
     */
    private static long playStartedAt;

    public enum EventType {
        LIKE("like"), SAVE("collect"), POST("post"), RECOMMEND("recommend"), SHARE("share"),
        READ_ARTICLE("readArticle"), OPEN_APP("openApp"), COMMENT("comment");

        final String taskCode;

        EventType(String taskCode) {
            this.taskCode = taskCode;
        }
    }

    @SuppressLint("CheckResult")
    private static void finishTask(String taskCode) {
        // Runs on the io scheduler and discards both the result and any error through empty
        // consumers. The returned Disposable is dropped, which is why the check is suppressed.
        RetrofitClient.getInstance().getApiService().finishTask(taskCode)
                .subscribeOn(Schedulers.io())
                .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
    }

    public static void trackEvent(EventType type) {
        finishTask(type.taskCode);
    }

    /** The content id is not part of the task; the event counts once per call. */
    public static void trackEvent(String contentId, EventType type) {
        trackEvent(type);
    }

    public static void logEvent(EventType type) {
        trackEvent(type);
    }

    public static void recordEvent(EventType type) {
        trackEvent(type);
    }

    public static void recordEvent(String contentId, EventType type) {
        trackEvent(type);
    }

    public static void track(String contentId, EventType type) {
        trackEvent(type);
    }

    public static void logContentEvent(String contentId, EventType type) {
        trackEvent(type);
    }

    public static void onPlaybackStarted() {
        playStartedAt = SystemClock.elapsedRealtime();
    }

    public static void onPlaybackStopped() {
        if (playStartedAt == 0) {
            return;
        }
        long played = SystemClock.elapsedRealtime() - playStartedAt;
        // Reset before reporting, so a second stop without a new start returns early and counts
        // nothing twice.
        playStartedAt = 0;
        // Reports one task per full 20 seconds and drops the rest. For example, 65,000 ms played
        // gives 65,000 / 20,000 = 3 calls, and under 20 seconds gives none.
        for (long i = 0; i < played / PLAY_TASK_MILLIS; i++) {
            finishTask("playVideo");
        }
    }
}
