/*
 * Pager title for MagicIndicator navigation that grows and turns bold as its page becomes current.
 * onEnter and onLeave each run the SimplePagerTitleView handling first. They then swap the
 * typeface once the fraction passes 0.5, and set a uniform scale of 1 plus minScale times how far
 * the title is selected.
 */
package com.bribevan.huaren.view;

import android.content.Context;
import android.graphics.Typeface;

import com.bribevan.huaren.utils.CompatUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ScaleTitleView extends SimplePagerTitleView {
    /**
     * Extra scale at full selection; 0.15 gives 1.15 times the normal size.
     */
    private float minScale = 0.15f;

    public ScaleTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        if (enterPercent > 0.5) {
            //当前的
            boolean compatMode = CompatUtils.isCompatMode();
            if (compatMode) {
                // In compat mode the typeface is reassigned only when it actually differs.
                if (this.getTypeface() != Typeface.DEFAULT_BOLD) {
                    this.setTypeface(Typeface.DEFAULT_BOLD);
                }
            } else {
                this.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
        // At enterPercent 0.4 the scale is 0.15 × 0.4 + 1 = 1.06.
        setScaleX(minScale * enterPercent + 1);
        setScaleY(minScale * enterPercent + 1);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        if (leavePercent > 0.5) {
            boolean compatMode = CompatUtils.isCompatMode();
            if (compatMode) {
                //isCompatMode适配
                if (this.getTypeface() != Typeface.DEFAULT) {
                    this.setTypeface(Typeface.DEFAULT);
                }
            } else {
                this.setTypeface(Typeface.DEFAULT);
            }
        }
        // Shrinks back as leavePercent rises: at 0.4 the scale is 0.15 × 0.6 + 1 = 1.09.
        setScaleX(minScale * (1 - leavePercent) + 1);
        setScaleY(minScale * (1 - leavePercent) + 1);
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
