/*
 * Draws five stars side by side, each as wide as the view is tall, and fills each one in
 * proportion to the score. The score is clamped to 0–5 when it is set. onDraw draws each grey
 * star, then clips a coloured copy of it to its filled share.
 */
package com.bribevan.huaren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Five stars filled up to a score from 0 to 5 (a half star for .5 and so on).
 */
public class RatingBar extends View {
    private static final int STAR_COUNT = 5;
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fullPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float selectedNumber;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        emptyPaint.setColor(Color.parseColor("#DDDDDD"));
        fullPaint.setColor(Color.parseColor("#FFB400"));
    }

    public void setSelectedNumber(float selectedNumber) {
        this.selectedNumber = Math.max(0, Math.min(STAR_COUNT, selectedNumber));
        invalidate();
    }

    public float getSelectedNumber() {
        return selectedNumber;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unspecified height falls back to 14 dp. The width asked for is five stars at that
        // height, limited by the width spec.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (14 * getResources().getDisplayMetrics().density) : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(resolveSize(height * STAR_COUNT, widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = getHeight();
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = i * size;
            buildStar(left, size);
            canvas.drawPath(star, emptyPaint);
            // Share of star i: for 3.5, stars 0–2 get 1, star 3 gets 0.5 and star 4 gets 0.
            float fill = Math.max(0, Math.min(1, selectedNumber - i));
            if (fill > 0) {
                canvas.save();
                // Clipping to the left part keeps the filled star's shape, cut straight down at
                // the score.
                canvas.clipRect(left, 0, left + size * fill, size);
                canvas.drawPath(star, fullPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float size) {
        star.reset();
        // The outer radius is half the height and the inner radius is 40% of that.
        float cx = left + size / 2, cy = size / 2, outer = size / 2, inner = outer * 0.4f;
        for (int p = 0; p < 10; p++) {
            // Ten points, 36° apart starting at the top (−90°), alternate between the outer and
            // inner radius to trace five tips and the notches between them.
            double angle = Math.PI / 5 * p - Math.PI / 2;
            float r = p % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (p == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
