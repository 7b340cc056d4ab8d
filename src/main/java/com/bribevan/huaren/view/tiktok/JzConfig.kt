/*
 * Immutable settings object: the private constructor leaves Builder.build as the only way to make
 * one. Both flags start false, so an untouched builder yields a config that neither shrinks nor
 * loops.
 */
package com.bribevan.huaren.view.tiktok

/**
 * Playback settings of a [TikTokVideoPlayerStandard]: whether the player shrinks to a tiny
 * window above a sheet, and whether a finished video starts again by itself.
 */
class JzConfig private constructor(val tinyWindow: Boolean, val loop: Boolean) {

    class Builder {
        private var tinyWindow = false
        private var loop = false

        fun setTinyWindow(tinyWindow: Boolean) = apply { this.tinyWindow = tinyWindow }

        fun setLoop(loop: Boolean) = apply { this.loop = loop }

        fun build() = JzConfig(tinyWindow, loop)
    }
}
