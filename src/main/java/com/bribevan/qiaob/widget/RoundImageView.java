/*
 * Renders the normal ImageView output into an offscreen bitmap and then erases each corner. Each
 * corner is erased by filling, with a DST_OUT paint, a path bounded by the corner's two edges and
 * a quarter of an oval. The finished bitmap is then copied to the real canvas. Each constructor
 * calls init once to turn the radii into pixels, and the corner methods read them together with
 * the current width and height on every draw.
 */
package com.bribevan.qiaob.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Draws the image with its four corners cut round. The radius is 7 dp on each axis.
 */
public class RoundImageView extends ImageView {
    private Paint cornerPaint, bitmapPaint;
    /**
     * These start as dp values; init overwrites them with pixels, so they are pixel radii
     * everywhere else.
     */
    private int cornerRadiusX = 7, cornerRadiusY = 7;

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
    /**
     * 画左下角
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        Path corner = new Path();
        // Example at density 3 (radius 21 px) and height 100: the path runs from (0,79) to (0,100)
        // to (21,100), then along the arc from its 90° bottom point to its 180° point back at
        // (0,79).
        corner.moveTo(0, getHeight() - cornerRadiusY);
        corner.lineTo(0, getHeight());
        corner.lineTo(cornerRadiusX, getHeight());
        // Each corner path runs from the edge into the corner and back along the arc. The filled
        // region is the area outside the rounded curve.
        corner.arcTo(new RectF(0, getHeight() - cornerRadiusY * 2, cornerRadiusX * 2, getHeight()), 90, 90);
        corner.close();
        canvas.drawPath(corner, cornerPaint);
    }

    /**
     * 画左上角
     */
    private void drawTopLeftCorner(Canvas canvas) {
        Path corner = new Path();
        corner.moveTo(0, cornerRadiusY);
        corner.lineTo(0, 0);
        corner.lineTo(cornerRadiusX, 0);
        // Starts at -90°, the oval's top point (r,0), and sweeps 90° counter-clockwise to its left
        // point (0,r).
        corner.arcTo(new RectF(0, 0, cornerRadiusX * 2, cornerRadiusY * 2), -90, -90);
        corner.close();
        canvas.drawPath(corner, cornerPaint);
    }

    /**
     * 画右下角
     */
    private void drawBottomRightCorner(Canvas canvas) {
        Path corner = new Path();
        corner.moveTo(getWidth() - cornerRadiusX, getHeight());
        corner.lineTo(getWidth(), getHeight());
        corner.lineTo(getWidth(), getHeight() - cornerRadiusY);
        // Runs from the oval's right point at 0° clockwise to its bottom point at 90°.
        corner.arcTo(new RectF(getWidth() - cornerRadiusX * 2, getHeight() - cornerRadiusY * 2, getWidth(), getHeight()), 0, 90);
        corner.close();
        canvas.drawPath(corner, cornerPaint);
    }

    /**
     * 画右上角
     */
    private void drawTopRightCorner(Canvas canvas) {
        Path corner = new Path();
        corner.moveTo(getWidth(), cornerRadiusY);
        corner.lineTo(getWidth(), 0);
        corner.lineTo(getWidth() - cornerRadiusX, 0);
        // Runs from the oval's top point at -90° clockwise to its right point at 0°.
        corner.arcTo(new RectF(getWidth() - cornerRadiusX * 2, 0, getWidth(), cornerRadiusY * 2), -90, 90);
        corner.close();
        canvas.drawPath(corner, cornerPaint);
    }

    private void init(Context c, AttributeSet attrs) {
        float density = c.getResources().getDisplayMetrics().density;
        // Compound assignment truncates to int: 7 × 1.5 density gives 10 px, not 10.5.
        cornerRadiusX *= density;
        cornerRadiusY *= density;

        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        // DST_OUT erases the destination wherever a corner path is painted, so the corners become
        // transparent. The colour only matters through its alpha.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        bitmapPaint = new Paint();
        // A null xfermode means normal source-over drawing, so the bitmap with its cleared corners
        // is copied as it is.
        bitmapPaint.setXfermode(null);
    }



    @Override
    public void draw(Canvas canvas) {
        // The image is drawn into an offscreen bitmap first, so the erasing clears only the image
        // pixels and not what lies beneath the view. A new bitmap is allocated on every draw and
        // recycled once it has been copied.
        if (getWidth() <= 0 || getHeight() <= 0) {
            // A zero-sized bitmap cannot be created, so a view that has not been laid out draws
            // directly.
            super.draw(canvas);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        super.draw(c);
        // The order of the four corners does not matter, since each one only erases its own area.
        drawTopLeftCorner(c);
        drawTopRightCorner(c);
        drawBottomLeftCorner(c);
        drawBottomRightCorner(c);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        bitmap.recycle();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundImageView(Context context) {
        super(context);
        init(context, null);
    }
}
