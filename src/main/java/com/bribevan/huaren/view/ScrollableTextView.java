/*
 * A text view that stops its parent from intercepting touches while its own text can still scroll,
 * and gives the gesture back once the scroll reaches the top or bottom. onMeasure records whether
 * the laid-out text is taller than the space inside the padding, and onTouchEvent uses that to
 * claim or release the gesture. onScrollChanged sets atEdge; dispatchTouchEvent then turns the
 * rest of that gesture into cancel events until the next finger-down clears the flag.
 */
package com.bribevan.huaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public class ScrollableTextView extends AppCompatTextView {
    private boolean scrollable;
    private int maxScroll;
    private boolean atEdge = false;

    public ScrollableTextView(Context context) {
        super(context);
        initView();
    }

    private boolean hasScrollRange() {
        int scroll = getScrollY();
        // Text height minus the height inside the padding: 800-pixel text in a 300-pixel view with
        // 20 padding top and bottom gives 800 - 260 = 540. The value is kept in maxScroll for
        // onScrollChanged.
        final int maxRange = getLayout().getHeight() - (getMeasuredHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom());
        maxScroll = maxRange;
        if (maxScroll == 0) {
            return false;
        }
        // At scroll 0, any positive range gives true; a negative range, from text shorter than the
        // view, gives false.
        return (scroll > 0) || (scroll < maxRange - 1);
    }

    public ScrollableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ScrollableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            atEdge = false;
        }
        if (atEdge) {
            // Once an edge is reached, every later event of the gesture reaches the superclass as
            // a cancel, so the text stops scrolling until ACTION_DOWN resets the flag.
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        scrollable = hasScrollRange();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t of 0 or maxScroll means top or bottom; allowing interception again lets the parent
        // take over further scrolling.
        if (t == maxScroll || t == 0) {
            getParent().requestDisallowInterceptTouchEvent(false);
            atEdge = true; // 滑动到边缘时，标注atEdge为true
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean onTouch = super.onTouchEvent(event);
        if(scrollable){
            if(!atEdge) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return onTouch;
    }
}
