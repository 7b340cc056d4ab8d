/*
 * Linear layout manager that makes a RecyclerView page one item at a time and reports page events
 * to an OnViewPagerListener. A PagerSnapHelper, attached when the manager joins a RecyclerView,
 * settles each scroll on one child. A child attach listener reports setup and page release, and
 * onScrollStateChanged reports the settled page. The scroll overrides record the last delta so a
 * release can tell which way the list moved.
 */
package com.bribevan.huaren.view;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listener.OnViewPagerListener;

public class ViewPagerLayoutManager extends LinearLayoutManager {
    private static final String TAG = "ViewPagerLayoutManager";

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        initSnapHelper();
    }

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        initSnapHelper();
    }

    /**
     * Created in the constructors but attached only in onAttachedToWindow, so snapping starts once
     * the RecyclerView is in a window.
     */
    private PagerSnapHelper snapHelper;

    private RecyclerView recyclerView;

    private void initSnapHelper() {
        snapHelper = new PagerSnapHelper();
    }


    private OnViewPagerListener pageListener;

    public void setOnPageChangeListener(OnViewPagerListener listener) {
        this.pageListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        this.recyclerView = view;
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }


    private RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (pageListener != null) {
                // Fires onInitComplete when an attach leaves exactly one child, as when the first
                // page appears.
                if (getChildCount() == 1) {
                    pageListener.onInitComplete();
                }
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            //页面滚动->下一页或上一页
            if (scrollDelta >= 0) {
                // Direction comes from the last recorded delta: true when it was zero or positive,
                // false when it was negative.
                if (pageListener != null) {
                    pageListener.onPageRelease(true, getPosition(view));
                }
            } else {
                if (pageListener != null) {
                    pageListener.onPageRelease(false, getPosition(view));
                }
            }
        }
    };

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }


    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // Reports only once scrolling is idle, using the view the snap helper settles on.
            View view = snapHelper.findSnapView(this);
            if (view != null) {
                int position = getPosition(view);
                Log.d("滑动停止：", getChildCount() + "");
                if (pageListener != null) {
                    // Requires exactly one child, so nothing is reported while a neighbour is
                    // still partly laid out. The flag is true for the last item, for example
                    // position 4 of 5.
                    if (getChildCount() == 1) {
                        pageListener.onPageSelected(position, position == getItemCount() - 1);
                    }
                }
            }
        }
    }

    /**
     * Last dx or dy passed to a scroll call, kept for the detach callback.
     */
    private int scrollDelta = 0;

    /**
     * 横向滚动方向->左右
     */
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.scrollDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.scrollDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

}
