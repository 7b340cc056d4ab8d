/*
 * Wraps a scrollable child inside a ViewPager2 and decides, gesture by gesture, whether the pager
 * may take over the touch. It watches events in onInterceptTouchEvent without consuming them. On
 * ACTION_DOWN it blocks interception by all ancestors. Once a move passes the scaled touch slop,
 * it releases them for perpendicular gestures, and for parallel ones keeps blocking only while the
 * child can still scroll that way. Only the first child is considered, and nothing happens without
 * a ViewPager2 ancestor.
 */
package com.bribevan.huaren.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.ORIENTATION_HORIZONTAL
import kotlin.math.absoluteValue
import kotlin.math.sign

class NestedScrollableHost @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private var initialX = 0f
    private var initialY = 0f

    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // The sign is negated because a positive finger delta scrolls content back toward the
        // start. Example: delta 12 gives direction -1, so the check is canScrollHorizontally(-1).
        val direction = -delta.sign.toInt()
        return when (orientation) {
            // 0 and 1 match ViewPager2's horizontal and vertical orientation values; any other
            // value throws.
            0 -> child?.canScrollHorizontally(direction) ?: false
            1 -> child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    private fun handleTouchEvent(e: MotionEvent) {
        // With no ViewPager2 among the ancestors, touches are left alone.
        val parentViewPager = getParentViewPager() ?: return

        val orientation = parentViewPager.orientation

        // Early return if child can't scroll in same direction as parent
        if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) {
            return
        }

        if (e.action == MotionEvent.ACTION_DOWN) {
            initialX = e.x
            initialY = e.y
            // Blocking on down keeps the pager from claiming the gesture before its direction is
            // known.
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (e.action == MotionEvent.ACTION_MOVE) {
            val dx = e.x - initialX
            val dy = e.y - initialY
            val isVpHorizontal = orientation == ORIENTATION_HORIZONTAL

            // assuming ViewPager2 touch-slop is 2x touch-slop of child
            val scaledDx = dx.absoluteValue * if (isVpHorizontal) .5f else 1f
            // Example with a horizontal pager and touchSlop 16: dx 24, dy 10 scales to 12 and 10,
            // which is still undecided. dx 40, dy 10 scales to 20 and 10, a parallel move that
            // goes on to the child check.
            val scaledDy = dy.absoluteValue * if (isVpHorizontal) 1f else .5f

            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                // The two sides are equal when the dominant movement runs across the pager's axis,
                // either vertical in a horizontal pager or horizontal in a vertical one.
                if (isVpHorizontal == (scaledDy > scaledDx)) {
                    // Gesture is perpendicular, allow all parents to intercept
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    // Gesture is parallel, query child if movement in that direction is possible
                    val delta = if (isVpHorizontal) dx else dy
                    if (canChildScroll(orientation, delta)) {
                        // Child can scroll, disallow all parents to intercept
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        // Child cannot scroll, allow all parents to intercept
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }
    }

    /**
     * Null when the host has no children.
     */
    private val child get() = (0 until childCount).firstOrNull()?.let { getChildAt(it) }

    /**
     * Walks up the parent chain until it finds a ViewPager2 or runs out of View parents.
     */
    private fun getParentViewPager(): ViewPager2? {
        var v: View? = parent as? View
        while (v != null && v !is ViewPager2) {
            v = v.parent as? View
        }
        return v as? ViewPager2
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleTouchEvent(e)
        // The host never intercepts for itself; the events still pass on to the child.
        return super.onInterceptTouchEvent(e)
    }
}
