/*
 * Caps a RecyclerView's measured size at maxLine items. When there are more items than that, only
 * item 0 is measured, and the list is sized to maxLine times that item's size along the
 * orientation. This assumes every item has the same size as the first. With maxLine items or
 * fewer, the default auto-measure is used.
 */
package com.bribevan.huaren.view

import android.content.Context
import android.view.View.MeasureSpec
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MaxLineLinearLayoutManager : LinearLayoutManager {
    /**
     * Set only by the constructors. With 0, any non-empty list takes the custom path and measures
     * to zero length along its axis.
     */
    private var maxLine //需要展示的数量
            = 0

    constructor(context: Context?, maxLine: Int) : super(context) {
        this.maxLine = maxLine
    }

    constructor(context: Context?, orientation: Int, reverseLayout: Boolean, maxLine: Int) : super(context, orientation, reverseLayout) {
        this.maxLine = maxLine
    }

    /**
     * Returning false when over the cap makes RecyclerView call the onMeasure below instead of
     * auto-measuring.
     */
    override fun isAutoMeasureEnabled(): Boolean {
        //数量小于等于时，使用默认测量方式
        return if (itemCount <= maxLine) {
            super.isAutoMeasureEnabled()
        } else false
    }

    override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {
        //单独处理指定数量的测量方式
        if (itemCount > maxLine && itemCount != 0) {
            //取出第一个view，进行测量，后面高度通过该view计算（注意，这里实际上只创建了一个view）
            val firstView = recycler.getViewForPosition(0)
            //将创建的view添加进来以进行测量
            addView(firstView)
            //手动进行测量
            measureChildWithMargins(firstView, 0, 0)
            //获取每一个的宽度
            var singleChildWidth = getDecoratedMeasuredWidth(firstView)
            //获取每一个的高度
            var singleChildHeight = getDecoratedMeasuredHeight(firstView)
            //测量完后将view进行移除
            removeAndRecycleView(firstView, recycler)
            //精确模式时使用指定的宽高
            val modeWidth = MeasureSpec.getMode(widthSpec)
            // Example: vertical, 10 items, maxLine 3 and an item 48 px tall gives a height of 144.
            // The width is the spec size when EXACTLY, otherwise the first item's width.
            val modeHeight = MeasureSpec.getMode(heightSpec)
            //横向
            if (orientation == HORIZONTAL) {
                //高度为精确值时使用指定高度
                if (modeHeight == MeasureSpec.EXACTLY) {
                    // In horizontal mode an exact height spec replaces the item's height, while
                    // the width becomes item width times maxLine.
                    singleChildHeight = MeasureSpec.getSize(heightSpec)
                }
                //宽度按数量计算
                singleChildWidth *= maxLine
            } else {
                //高度按数量计算
                singleChildHeight *= maxLine
                if (modeWidth == MeasureSpec.EXACTLY) {
                    //宽度为精确值时使用指定宽度
                    singleChildWidth = MeasureSpec.getSize(widthSpec)
                }
            }
            //设置自己的宽高
            setMeasuredDimension(singleChildWidth, singleChildHeight)
        } else {
            // This path is also taken for an empty list.
            super.onMeasure(recycler, state, widthSpec, heightSpec)
        }
    }
}
