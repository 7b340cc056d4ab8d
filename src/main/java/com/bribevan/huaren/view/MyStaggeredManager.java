/*
 * Runs the layout and scroll-state callbacks of StaggeredGridLayoutManager inside try blocks. An
 * Exception from either is printed, and the call then returns normally.
 */
package com.bribevan.huaren.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class MyStaggeredManager extends StaggeredGridLayoutManager {

    public MyStaggeredManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MyStaggeredManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollStateChanged(int state){
        try {
            super.onScrollStateChanged(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
