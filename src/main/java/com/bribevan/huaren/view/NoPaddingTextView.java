/*
 * Measures the text without the font's extra space above the ascent and below the descent.
 */
package com.bribevan.huaren.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView without the font's extra top and bottom space, so its text lines up with the views
 * beside it.
 */
public class NoPaddingTextView extends AppCompatTextView {

    public NoPaddingTextView(Context context) {
        this(context, null);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Font padding is turned off up front; onMeasure trims only when it has been switched on
        // again.
        setIncludeFontPadding(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Paint.FontMetricsInt metrics = getPaint().getFontMetricsInt();
        // The space between the font's top and its ascent, and between descent and bottom.
        int extra = (metrics.ascent - metrics.top) + (metrics.bottom - metrics.descent);
        // Trims only when there are lines and the height stays positive. For example, ascent -28,
        // top -32, descent 8 and bottom 10 give an extra of 4 + 2 = 6 px off the measured height.
        if (getIncludeFontPadding() && getLineCount() > 0 && extra > 0 && getMeasuredHeight() > extra) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() - extra);
        }
    }
}
