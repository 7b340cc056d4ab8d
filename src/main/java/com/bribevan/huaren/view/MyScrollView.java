/*
 * Passes each change of its vertical scroll offset to one optional listener after ScrollView has
 * handled it. Each value is also logged.
 */
package com.bribevan.huaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context) {
        super(context);
    }

    public interface ScrollListener{
        void onScroll(int scrollY);
    }

    private ScrollListener scrollListener;

    public void setOnScrollListener(ScrollListener scrollListener){
        this.scrollListener = scrollListener;
    }

    @Override
    protected int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        Log.d("SCROLLY", String.valueOf(y));
        // Only the new y offset in pixels is passed on; x and the old values are dropped. With no
        // listener set, the change is only logged.
        if (scrollListener!=null){
            scrollListener.onScroll(y);
        }
    }
}
