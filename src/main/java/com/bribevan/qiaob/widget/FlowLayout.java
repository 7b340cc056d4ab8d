/*
 * Arranges child views left to right in rows and starts a new row when the next child would pass
 * the right edge. onMeasure measures each visible child against the content width. It then replays
 * the same wrapping walk to choose the group's height. onLayout repeats that walk on the measured
 * sizes to place each child, so both loops must keep the same wrap rule and gaps. The two spacing
 * fields are shared state that both passes read.
 */
package com.bribevan.qiaob.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.resources.ResourceIds;

public class FlowLayout  extends ViewGroup{
 
    private int horizontalSpacing;
    private int verticalSpacing;

    /**
     * Holds the last value from onMeasure: the tallest visible child plus one vertical gap. It is
     * not the summed height of all rows.
     */
    int contentHeight = 0;


    /**
     * @param context 上下文
     * @param attrs 属性
     */
    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Codes.idGroup02);
        try {
            // Both gaps start at 20 pixels whatever the styled attributes hold, and only the
            // setters change them. The finally block returns the TypedArray to its pool even if
            // the body throws.
            horizontalSpacing = 20;
            verticalSpacing = 20;
        } finally {
            a.recycle();
        }
    }

 

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // LayoutParams here is ViewGroup.LayoutParams, so any non-null params pass and children
        // keep the params they were added with.
        return p instanceof LayoutParams;
    }


    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }


    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        // Rows wrap against the full width r - l, while onMeasure wraps against the width minus
        // horizontal padding.
        int maxWidth = r - l;
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < childCount; i++) {
            if (getChildAt(i).getVisibility() == View.GONE) {
                continue;
            }
            int childWidth = getChildAt(i).getMeasuredWidth();
            int childHeight = getChildAt(i).getMeasuredHeight();
            // 左边距 + 宽度 > 右边界 ，即这一行放不下了，需要另起一行
            if (childLeft + childWidth > maxWidth && i >= 1) {
                // The i >= 1 test keeps the first child in the first row even when it is wider
                // than the row. Example: width 300, no padding, spacing 20 and three children 100
                // wide. The first two go at x 0 and x 120, then 240 + 100 > 300 moves the third to
                // the next row.
                childLeft = getPaddingLeft();
                // The next row starts below the tallest child in the previous row.
                childTop += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            // This runs after any wrap, so rowHeight tracks only the tallest child of the current
            // row.
            rowHeight = Math.max(rowHeight, childHeight);
            getChildAt(i).layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
            // 累加左边距，下一个子 view 要位于本 view 的右边
            childLeft += childWidth + horizontalSpacing;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sizes exclude padding. This content width is also what setMeasuredDimension reports
        // as the group's width in every spec mode.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int childCount = getChildCount();

        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();

        int rowMaxHeight = 0;
        int rowHeight = 0;


        int childHeightMeasureSpec;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            //mode为最大值，高度最好满足maxHeight大小
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        } else {
            //其他模式不限制子控件高度
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (getChildAt(i).getVisibility() == View.GONE) {
                continue;
            }

            // Each child is offered at most the content width, so a child should fit alone in a
            // row.
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
            getChildAt(i).measure(childWidthMeasureSpec, childHeightMeasureSpec);

            int childWidth = child.getMeasuredWidth();

            // Tracks the tallest visible child across all rows plus one vertical gap, and it is
            // not reset when a row wraps.
            rowMaxHeight = Math.max(rowMaxHeight, getChildAt(i).getMeasuredHeight() + verticalSpacing);

            if (childLeft + childWidth > maxWidth && i >= 1) {
                childLeft = getPaddingLeft();
                childTop += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());

            // 累加左边距
            childLeft += childWidth + horizontalSpacing;
        }


        /**
         * 设置内容高度
         */
        contentHeight = rowMaxHeight;

        // For EXACTLY, the height stays at the spec size minus vertical padding. For the other
        // modes: padding 0, spacing 20 and two rows of 50-high children give childTop 70 and
        // rowMaxHeight 70, so 140. AT_MOST then caps that at maxHeight.
        int heightMeasuredSpec = maxHeight;
        //高度处理
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            //未指定，大小就是所有控件的高度和
            heightMeasuredSpec = childTop + rowMaxHeight;
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            if (childTop + rowMaxHeight < heightMeasuredSpec) {
                //mode为最大值，大小是子控件高度和与指定最大值进行比较取其小的值
                heightMeasuredSpec = childTop + rowMaxHeight;
            }
        }

        //设置测量后尺寸
        setMeasuredDimension(maxWidth, heightMeasuredSpec);
    }


    /**
     * Takes effect on the next measure and layout pass, and nothing here requests one.
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Copies only width and height from other params, for example when added params fail
        // checkLayoutParams.
        return new LayoutParams(p.width, p.height);
    }


}
