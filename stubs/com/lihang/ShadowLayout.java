// Stand-in for ShadowLayout (com.lihang.ShadowLayout), which no registry here serves: a frame that
// draws a rounded card (hl_layoutBackground, hl_cornerRadius) with a shadow of hl_shadowColor spread
// over hl_shadowLimit around it, and keeps its children inside the shadow's margin.
package com.lihang;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bribevan.huaren.R;

public class ShadowLayout extends FrameLayout {
    private int shadowColor;
    private final float shadowLimit;
    private final float cornerRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF card = new RectF();

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShadowLayout);
        shadowColor = a.getColor(R.styleable.ShadowLayout_hl_shadowColor, 0x2A000000);
        shadowLimit = a.getDimension(R.styleable.ShadowLayout_hl_shadowLimit, 5 * density);
        cornerRadius = a.getDimension(R.styleable.ShadowLayout_hl_cornerRadius, 0);
        paint.setColor(a.getColor(R.styleable.ShadowLayout_hl_layoutBackground, 0xFFFFFFFF));
        a.recycle();
        setWillNotDraw(false);
        // Paint shadows on shapes need a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        int pad = (int) shadowLimit;
        setPadding(getPaddingLeft() + pad, getPaddingTop() + pad, getPaddingRight() + pad, getPaddingBottom() + pad);
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        card.set(shadowLimit, shadowLimit, getWidth() - shadowLimit, getHeight() - shadowLimit);
        if (shadowLimit > 0) {
            paint.setShadowLayer(shadowLimit, 0, 0, shadowColor);
        } else {
            paint.clearShadowLayer();
        }
        canvas.drawRoundRect(card, cornerRadius, cornerRadius, paint);
        super.onDraw(canvas);
    }
}
