/*
 * Asks the input method service to hide the keyboard for the window the field is in.
 */
package com.bribevan.huaren.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

    /** Closes the soft keyboard that the given field opened. */
    public static void hideKeyboard(EditText editText) {
        InputMethodManager manager = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Flag 0 hides the keyboard however it was shown.
            manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
