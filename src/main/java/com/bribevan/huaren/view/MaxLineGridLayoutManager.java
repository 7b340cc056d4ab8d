package com.bribevan.huaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

/**
 * Grid manager that will allows you to limit the recyclerview grid by maxlines
 */
public class MaxLineGridLayoutManager extends GridLayoutManager {

    /**
     * Call setMaxLine before layout. With the default 0, any list with items is measured 0 high.
     */
    private int maxLine = 0;

    public MaxLineGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);

    }

    public MaxLineGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    public MaxLineGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);

    }

    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {

        int modew= View.MeasureSpec. getMode(widthSpec);
        int moded= View.MeasureSpec. getMode(heightSpec);

        // height is taken from the first item, the width from the spec
        if (isCapped()) {

            // The row count rounds up. With getSpanCount() 3, 10 items give 4, so maxLine 2 caps
            // the grid. 7 items give 3 (the partial row is counted), so they are capped too.
            View view = recycler.getViewForPosition(0); //0 (first) is safe because we know it has at elast 1 value (see above)
            // Only the first item is measured, then recycled, and every row is taken to be as tall
            // as it. For example, 120 px and maxLine 2 give a height of 240.
            measureChildWithMargins(view, 0, 0);
            int hei = getDecoratedMeasuredHeight(view);
            int wei = getDecoratedMeasuredWidth(view);
            removeAndRecycleView(view, recycler);


            // Width is taken from the spec whatever its mode.
            int width = View.MeasureSpec.getSize(widthSpec);
            int height = hei * (maxLine);

            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(recycler,state,widthSpec,heightSpec);
        }
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return !isCapped() && super.isAutoMeasureEnabled();
    }

    private boolean isCapped() {
        return (getItemCount() + getSpanCount() - 1) / getSpanCount() > maxLine && getItemCount() != 0;
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;

    }

    public int getMaxLine() {
        return this.maxLine;
    }
}
