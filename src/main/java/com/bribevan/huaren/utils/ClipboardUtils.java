/*
 * Wraps ClipboardManager so that a caller only passes text. Each getInstance call makes a new
 * wrapper; nothing is cached.
 */
package com.bribevan.huaren.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts plain text on the system clipboard.
 */
public class ClipboardUtils {

    private final ClipboardManager clipboardManager;

    private ClipboardUtils(Context context) {
        // Taken from the application context, so the wrapper does not keep an Activity alive.
        clipboardManager = (ClipboardManager) context.getApplicationContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static ClipboardUtils getInstance(Context context) {
        return new ClipboardUtils(context);
    }

    public void copyText(String text) {
        // If there is no clipboard service, the copy is skipped silently.
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /** Other name of {@link #copyText(String)}. */
    public void copy(String text) {
        copyText(text);
    }
}
