/*
 * Draws a drawable resource as a horizontally sliding strip. The image is decoded and scaled once
 * in each constructor, keeping its aspect ratio. Each onDraw paints it at offset and again one
 * bitmap width to the left, then advances offset by step. The class never calls invalidate itself,
 * so the strip moves only as often as something else redraws the view.
 */
package com.bribevan.huaren.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bribevan.huaren.R;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 滚动绘制位图的控件
 */
@NBSInstrumented
public class ScrollingBitmapView extends View {

    private Bitmap bitmap;// 位图
    /**
     * Grows by step on each onDraw while it is at most the bitmap height; past that, onDraw paints
     * nothing.
     */
    private int offset = 0; // X轴滚动位移
    private int step = 5; // 每次绘制的步长

    public ScrollingBitmapView(Context context) {
        super(context);
        loadBitmap();
    }

    public ScrollingBitmapView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadBitmap();
    }

    public ScrollingBitmapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadBitmap();
    }

    public ScrollingBitmapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadBitmap();
    }


    private void loadBitmap() {
        bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.scrolling_image); // 从资源文件加载位图
        // Scaling runs inside the constructor where measured width is still 0, so the source width
        // is kept.
        bitmap = scaleBitmap(bitmap); // 对位图进行缩放
    }

    private Bitmap scaleBitmap(Bitmap originalBitmap) {
        int originalWidth = originalBitmap.getWidth();
        int originalHeight = originalBitmap.getHeight();

        // 获取 View 的宽度
        int viewWidth = getMeasuredWidth();
        if (viewWidth <= 0) {
            viewWidth = originalWidth;
        }

        // 计算缩放比例
        int newWidth = viewWidth;
        // Height keeps the aspect ratio: a 200×100 source at a width of 400 gives 400 × 100 / 200
        // = 200, and integer division drops any fraction.
        int newHeight = (newWidth * originalHeight) / originalWidth;

        return Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (offset <= bitmap.getHeight()) {
            canvas.drawBitmap(bitmap, offset, 0, null); // 绘制位图
            // The second copy sits directly left of the first, so no gap opens as offset grows.
            canvas.drawBitmap(bitmap, offset - bitmap.getWidth(), 0, null);
            offset += step; // 更新X轴偏移位置

        }
    }


}
