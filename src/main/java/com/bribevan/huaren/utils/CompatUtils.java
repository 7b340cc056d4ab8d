/*
 * A single SDK check read at run time, so the result depends on the device, not the build.
 */
package com.bribevan.huaren.utils;

import android.os.Build;

public class CompatUtils {

    /**
     * True on systems older than Android 9, where views take more care to skip work that changes
     * nothing (such as setting the typeface a TextView already has), since each change relays it out.
     */
    public static boolean isCompatMode() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.P;
    }
}
