/*
 * Android calls filter for each edit, passing the range of dest being replaced. Returning null
 * accepts the edit as it is; otherwise the returned text is a shorter replacement.
 */
package com.bribevan.huaren.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/**
 * Keeps a field at most maxLength characters long and tells the user when input was cut off.
 */
public class MaxLengthInputFilter implements InputFilter {

    private final int maxLength;
    private final Context context;

    public MaxLengthInputFilter(int maxLength, Context context) {
        this.maxLength = maxLength;
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The room left once the replaced range is removed. With a maximum of 10, a dest of 8 and
        // nothing replaced, this gives 2, so a 5-character paste keeps 2.
        int keep = maxLength - (dest.length() - (dend - dstart));
        if (keep >= end - start) {
            return null;
        }
        Toast.makeText(context, "最多输入" + maxLength + "个字", Toast.LENGTH_SHORT).show();
        if (keep <= 0) {
            return "";
        }
        keep += start;
        // Steps back over a lone high surrogate so that an emoji is not split in half.
        if (Character.isHighSurrogate(source.charAt(keep - 1))) {
            keep--;
            if (keep == start) {
                return "";
            }
        }
        return source.subSequence(start, keep);
    }
}
