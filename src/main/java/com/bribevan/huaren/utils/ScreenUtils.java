/*
 * Reads the whole display's pixel size from the system resources, which need no Context and ignore
 * the app's own configuration.
 */
package com.bribevan.huaren.utils;

import android.content.res.Resources;

/**
 * Screen size in px, for code that has no Context at hand.
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
