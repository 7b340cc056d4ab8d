/*
 * Cannot be instantiated; releaseAll forwards to the static Jzvd.releaseAllVideos so callers need
 * not touch the library.
 */
package com.bribevan.huaren.view.tiktok;

import cn.jzvd.Jzvd;

/**
 * Player-wide operations of the TikTok-style video pages.
 */
public final class TikTokPlayer {

    private TikTokPlayer() {
    }

    /** Stops and releases every player. */
    public static void releaseAll() {
        Jzvd.releaseAllVideos();
    }
}
