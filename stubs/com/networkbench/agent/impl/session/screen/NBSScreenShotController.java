package com.networkbench.agent.impl.session.screen;

import com.networkbench.agent.impl.rage.TypedGesture;

/** Stand-in for an internal of the Tingyun (NetworkBench) APM agent: the screenshot taker for gestures; this stand-in takes none. */
public class NBSScreenShotController {
    public enum ShotControllerType { SCREEN_SHOT_TYPE }

    private static final NBSScreenShotController SCREEN_SHOT = new NBSScreenShotController();

    public static NBSScreenShotController getShotController(ShotControllerType type) {
        return SCREEN_SHOT;
    }

    public void doShot(long time, TypedGesture gesture, Object callback) {
    }
}
