/*
 * Keeps one static Toast, and each show cancels it before making and showing a new short toast. A
 * null context shows nothing.
 */
package com.arvin.abroads.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. Each new message replaces the one still on screen.
 */
public class ToastUtils {

    private static Toast toast;

    public static void show(Context context, String message) {
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // The application context lets the stored toast outlive the caller's activity without
        // holding a reference to it.
        toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    /** Other name of {@link #show(Context, String)}. */
    public static void showToast(Context context, String message) {
        show(context, message);
    }
}
