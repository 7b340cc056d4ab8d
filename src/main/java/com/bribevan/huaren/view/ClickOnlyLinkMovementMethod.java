/*
 * Lets a text link fire only when the finger lifts, not while it drags. Move events are swallowed
 * unless the shared static allowMove flag is set, and every other event goes to
 * LinkMovementMethod. getInstance lazily creates one instance and returns it on each later call.
 */
package com.bribevan.huaren.view;

import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 只有在抬手的时候才会触发点击事件,滑动的时候不会触发
 * <p>
 * 通过全局变量allowMove控制是否处理滑动事件
 */

public class ClickOnlyLinkMovementMethod extends LinkMovementMethod {

    private static ClickOnlyLinkMovementMethod instance;

    public static boolean allowMove;

    private static Object noCopySpan = new NoCopySpan.Concrete();

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickOnlyLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        // Returning true consumes the move, so the superclass never receives it.
        if (event.getAction() == MotionEvent.ACTION_MOVE && !allowMove) {
            return true;
        }
        return super.onTouchEvent(widget, buffer, event);
    }

}
