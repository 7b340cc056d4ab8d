/*
 * Draws a bitmap as a strip of repeated tiles that slides continuously along one axis behind the
 * layout's children. The tile bitmap is built from the styled source drawable on the first
 * non-zero size, or later through setSrcBitmap, and is scaled to fill the view across the scroll
 * axis. A runnable lowers the shared offset by speed and invalidates; onDraw paints the tiles at
 * that offset and posts the runnable again while running is set, so each frame schedules the next.
 * Changing orientation resets the offset and rebuilds the scaled bitmap, because which side is
 * fitted to the view depends on the axis.
 */
package com.bribevan.huaren.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.ResourceIds;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 无缝滚动的图片
 */
public class SrcScrollFrameLayout extends FrameLayout {

    /**
     * Source-retained marker for the orientation parameter; it lists no allowed values, so it does
     * not limit what callers pass.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScrollOrientation {
    }

    /**
     * Values 0 to 3 are in cycle order, which nextOrientation relies on when it increments and
     * wraps from LEFT back to TOP.
     */
    public static final int ORIENTATION_TOP = 0;
    public static final int ORIENTATION_BOTTOM = 1;
    public static final int ORIENTATION_RIGHT = 2;
    public static final int ORIENTATION_LEFT = 3;
    private static final long FRAME_DELAY_MS = 5;  //每隔多长时间在动一次
    private int orientation;                        //滚动方向
    private Drawable srcDrawable;                   //资源图
    private Bitmap srcBitmap;                       //资源绘制的图
    private Matrix matrix;                          //平移矩阵
    /**
     * Stays in the range from minus (bitmap length plus speed) up to 0, because the runnable sets
     * it back to 0 once a whole tile has gone past.
     */
    private float offset = 0;                       //当前平移的距离
    /**
     * The constructor multiplies this by the speed attribute, so the default of 3 gives 1.5 px per
     * frame.
     */
    private float speed = 0.5f;                     //每一帧平移的距离
    private boolean running;                        //是否在运行中
    @ColorInt
    private int backgroundColor;                    //背景色
    private Paint paint;                            //提供画笔
    private int tileCount = 0;                      //每个维度需要填充的图片个数
    private Runnable scrollRunnable = new Runnable() {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            if (srcBitmap == null) {
                NBSRunnableInstrumentation.sufRunMethod(this);
                return;
            }
            // Tile length along the scroll axis, for example 400 px; once the offset reaches -400
            // it goes back to 0, and the jump cannot be seen because the next tile was then at 0.
            float measure = isVertical() ? srcBitmap.getHeight() : srcBitmap.getWidth();
            if (offset + measure <= 0) {
                // The offset reset is never checked against the view size, because the following
                // tiles cover the view at every offset.
                offset = 0;
            }
            offset -= speed;
            // Drawing happens in onDraw, which posts this runnable again, so the frame loop runs
            // through invalidate.
            invalidate();
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    };

    public SrcScrollFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public SrcScrollFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SrcScrollFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, ResourceIds.Codes.idScrollAttrs, defStyleAttr, 0);
        // The integer attribute multiplies the base step of 0.5 px rather than setting the speed
        // directly.
        int ss = typedArray.getInteger(ResourceIds.Codes.idSpeed, 3);
        orientation = typedArray.getInteger(ResourceIds.Codes.idOrientation, ORIENTATION_TOP);
        speed *= ss;
        srcDrawable = typedArray.getDrawable(ResourceIds.Codes.idSrc);
        // Defaults to true, so scrolling starts on the first onDraw without a call to
        // startScrolling.
        running = typedArray.getBoolean(ResourceIds.Codes.idRunning, true);
        backgroundColor = typedArray.getColor(ResourceIds.Codes.idBackgroundColor, Color.TRANSPARENT);
        typedArray.recycle();
        setWillNotDraw(false);                  //本ViewGroup需要绘制则需要设置此（ViewGroup默认不绘制）
        paint = new Paint();
        matrix = new Matrix();
    }

    /**
     * 等比缩放
     */
    private Bitmap scaleBitmap(Bitmap source) {
        int wid = source.getWidth();
        int heith = source.getHeight();
        int newWidth, newHeight;
        if (isVertical()) {
            newWidth = getMeasuredWidth();
            // Keeps the aspect ratio with integer math, multiplying first: a 200x100 source in a
            // 1080 px wide view becomes 1080x540.
            newHeight = newWidth * heith / wid;
        } else {
            newHeight = getMeasuredHeight();
            // Horizontal scrolling fits the height instead: a 200x100 source in a 300 px tall view
            // becomes 600x300.
            newWidth = newHeight * wid / heith;
        }
        return Bitmap.createScaledBitmap(source, newWidth, newHeight, true);
    }

    /**
     * 判断是否是竖直方向滚动
     */
    private boolean isVertical() {
        return orientation == ORIENTATION_TOP || orientation == ORIENTATION_BOTTOM;
    }

    /**
     * 改变方向，使其自行循环
     */
    public void nextOrientation() {
        // The offset is reset because its sign convention and the position it is measured from
        // change with the orientation.
        offset = 0;
        if (orientation == ORIENTATION_LEFT) {
            orientation = ORIENTATION_TOP;
        } else {
            orientation++;
        }
        if (srcBitmap != null) {
            // Rescales from the drawable's own bitmap when it is still usable, rather than from
            // the already scaled and converted srcBitmap.
            if (srcDrawable != null && srcDrawable instanceof BitmapDrawable) {
                Bitmap copy = ((BitmapDrawable) srcDrawable).getBitmap();
                if (!copy.isRecycled()) {
                    setSrcBitmap(copy);
                } else {
                    setSrcBitmap(srcBitmap);
                }
            } else {
                setSrcBitmap(srcBitmap);
            }
        }
    }

    public void startScrolling() {
        if (running) {
            return;
        }
        running = true;
        // Posting needs the view's handler, so this is meant to be called while the view is
        // attached.
        getHandler().postDelayed(scrollRunnable, FRAME_DELAY_MS);
    }

    public void stopScrolling() {
        if (!running) {
            return;
        }
        running = false;
        // Removing the pending callback and clearing running are both needed, because onDraw posts
        // again whenever running is true.
        getHandler().removeCallbacks(scrollRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (srcBitmap == null)
            return;
        if (backgroundColor != Color.TRANSPARENT)
            canvas.drawColor(backgroundColor);
        float myOffset;
        //资源长度 px 横拉长度
        int measure = (isVertical() ? srcBitmap.getHeight() : srcBitmap.getWidth());
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        // The sum is exactly zero only when the first tile lies wholly outside the view, so its
        // draw is skipped.
        if (offset + measure != 0) {
            matrix.reset();
            switch (orientation) {
                case ORIENTATION_TOP:
                    myOffset = offset;
                    matrix.postTranslate(0, myOffset);
                    break;
                case ORIENTATION_BOTTOM:
                    // Mirrors the top case from the far edge: with height 1000, length 400 and
                    // offset -100, the tile sits at 700 and moves toward larger y as the offset
                    // falls.
                    myOffset = height - measure - offset;
                    matrix.postTranslate(0, myOffset);
                    break;
                case ORIENTATION_RIGHT:
                    // Here the content moves toward smaller x; LEFT below mirrors it from the
                    // right edge and moves toward larger x.
                    myOffset = offset;
                    matrix.postTranslate(myOffset, 0);
                    break;
                case ORIENTATION_LEFT:
                    myOffset = width - measure - offset;
                    matrix.postTranslate(myOffset, 0);
                    break;
            }
            canvas.drawBitmap(srcBitmap, matrix, paint);
        }
        //绘制其他块
        if ((measure + offset) < (isVertical() ? height : width)) {
            for (int i = 0; i < tileCount; i++) {
                matrix.reset();
                switch (orientation) {
                    case ORIENTATION_TOP:
                        matrix.postTranslate(0, (i + 1) * measure + offset);
                        break;
                    case ORIENTATION_BOTTOM:
                        // Uses i + 2 because the first tile already sits one length in from the
                        // far edge: 1000 - 800 + 100 gives 300, then -100 and -500.
                        matrix.postTranslate(0, height - (i + 2) * measure - offset);
                        break;
                    case ORIENTATION_RIGHT:
                        matrix.postTranslate((i + 1) * measure + offset, 0);
                        break;
                    case ORIENTATION_LEFT:
                        matrix.postTranslate(width - (i + 2) * measure - offset, 0);
                        break;
                }
                canvas.drawBitmap(srcBitmap, matrix, paint);
            }
        }
        if (running) {
            getHandler().postDelayed(scrollRunnable, FRAME_DELAY_MS);         //开启下一帧
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (srcDrawable != null && srcDrawable instanceof BitmapDrawable) {
            // A GONE view skips the setup, and the bitmap is built on a later size change.
            if (getVisibility() == GONE) {
                return;
            }
            if (w != 0 && h != 0) {
                // The bitmap is built only once here, so later size changes keep the old scale and
                // tile count until setSrcBitmap or an orientation change.
                if (srcBitmap == null) {
                    // RGB_565 stores two bytes per pixel and has no alpha, so transparent parts of
                    // the source are drawn opaque.
                    Bitmap copy = ((BitmapDrawable) srcDrawable).getBitmap().copy(Bitmap.Config.RGB_565, true);
                    srcBitmap = scaleBitmap(copy);
                    //本图片在X轴或Y轴方向最多填充多少个自身长度的张图片
                    tileCount = (isVertical() ? getMeasuredHeight() / srcBitmap.getHeight() : getMeasuredWidth() / srcBitmap.getWidth()) + 1;
                    if (!copy.isRecycled()) {
                        copy.isRecycled();
                        System.gc();
                    }
                }
            }
        }
    }

    /**
     * 设置运动轨迹
     */
    public void setScrollOrientation(@ScrollOrientation int orientation) {
        // Unlike nextOrientation, any int is stored here unchecked; values outside 0 to 3 match no
        // drawing case, so only the background would be drawn.
        offset = 0;
        this.orientation = orientation;
        if (srcBitmap != null) {
            if (srcDrawable != null && srcDrawable instanceof BitmapDrawable) { //资源为图片
                Bitmap copy = ((BitmapDrawable) srcDrawable).getBitmap();
                if (!copy.isRecycled()) {         //未被回收时使用原图
                    setSrcBitmap(copy);
                } else {
                    setSrcBitmap(srcBitmap);
                }
            } else {
                setSrcBitmap(srcBitmap);
            }
        }
    }

    /**
     * 设置绘制的图片
     */
    public void setSrcBitmap(Bitmap bitmap) {
        boolean re = running;
        // Scrolling is paused first so that startScrolling, which returns early while running is
        // true, can post a fresh frame afterwards.
        if (re) {
            stopScrolling();
        }

        Bitmap copy;
        // Converting only when needed keeps the memory format the same as the bitmap built in
        // onSizeChanged.
        if (bitmap.getConfig() != Bitmap.Config.RGB_565) {
            copy = bitmap.copy(Bitmap.Config.RGB_565, true);
        } else {
            copy = bitmap;
        }
        srcBitmap = scaleBitmap(copy);
        // Depends on the measured size, so a bitmap set before layout can give a zero-sized scale
        // and a wrong tile count.
        tileCount = (isVertical() ? getMeasuredHeight() / srcBitmap.getHeight() : getMeasuredWidth() / srcBitmap.getWidth()) + 1;
        if (!bitmap.isRecycled()) {
            bitmap.isRecycled();
            System.gc();
        }
        if (!copy.isRecycled()) {
            copy.isRecycled();
            System.gc();
        }
        if (re) {  //修改完毕可以开始重新绘制了
            startScrolling();
        }
    }
}
