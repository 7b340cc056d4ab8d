/*
 * Puts "*  " in front of every text set through setText and colours the asterisk red.
 */
package com.bribevan.huaren.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NecessaryTextView extends androidx.appcompat.widget.AppCompatTextView {
    public NecessaryTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Example: "Name" becomes "*  Name" with only the "*" red, and null becomes just "*  ".
        // Each call adds a new prefix, so passing getText() back in shows two asterisks.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text == null ? "" : text);
        stringBuilder.insert(0,"*  ");
        stringBuilder.setSpan(new ForegroundColorSpan(Color.RED),0,1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        super.setText(stringBuilder, type);
    }
}
