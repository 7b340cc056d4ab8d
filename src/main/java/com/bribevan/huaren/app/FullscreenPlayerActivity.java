/*
 * Subclasses JZMediaSystem without overriding anything, so it is a media engine, not a screen; its
 * constructor only passes the player up.
 */
package com.bribevan.huaren.app;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * The media engine that the app's players are set up with: Jzvd's setUp takes a JZMediaInterface
 * class and builds it with the player. Playback is the library's MediaPlayer engine.
 */
public class FullscreenPlayerActivity extends JZMediaSystem {

    public FullscreenPlayerActivity(Jzvd jzvd) {
        super(jzvd);
    }
}
