// Stand-in for RoundCircleLayout's RoundCircleConstraintLayout (com.newki.round_circle_layout), which no
// registry here serves: a ConstraintLayout whose content is clipped to corners of round_circle_radius
// (a radius of half the short side or more gives a circle or pill).
package com.newki.round_circle_layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bribevan.huaren.R;

public class RoundCircleConstraintLayout extends ConstraintLayout {
    private final float radius;

    public RoundCircleConstraintLayout(Context context) {
        this(context, null);
    }

    public RoundCircleConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCircleConstraintLayout);
        radius = a.getDimension(R.styleable.RoundCircleConstraintLayout_round_circle_radius, 0);
        a.recycle();
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int w = view.getWidth();
                int h = view.getHeight();
                outline.setRoundRect(0, 0, w, h, Math.min(radius, Math.min(w, h) / 2f));
            }
        });
        setClipToOutline(true);
    }
}
