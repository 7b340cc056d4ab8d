/*
 * Converts dp to whole pixels using the system display density.
 */
package com.bribevan.huaren.utils;

import android.content.res.Resources;

/**
 * dp to px with the device's display density, for code that has no Context at hand.
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds positive results. For example, 10 dp at density
        // 2.75 is 27.5 + 0.5, giving 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** Other name of {@link #dp2px(float)}. */
    public static int dpToPx(float dp) {
        return dp2px(dp);
    }
}
