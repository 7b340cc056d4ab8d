/*
 * Builds and shows a full-width note at the top of the window with a title and a text. It returns
 * the PopupWindow so the caller can dismiss it once the permission request is answered. The other
 * three public methods only forward to showPermissionPopup, so a change there reaches every
 * caller.
 */
package com.bribevan.huaren.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bribevan.huaren.R;

/**
 * The note shown at the top of the screen while the system asks for a permission, telling what
 * the permission is used for. The caller dismisses it when the request has been answered.
 */
public class PermissionDialogs {

    public static PopupWindow showPermissionPopup(Activity activity, View anchor, String title, String content) {
        // Inflated with no parent, so the layout root's size attributes are dropped and the
        // PopupWindow's own width and height apply instead.
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_permission_tip, null);
        ((TextView) view.findViewById(R.id.tv_permission_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_permission_content)).setText(content);
        PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(false);
        // A finishing activity gets no popup, but the popup is still returned unshown, so a caller
        // may get one whose isShowing() is false.
        if (!activity.isFinishing()) {
            popup.showAtLocation(anchor, Gravity.TOP, 0, 0);
        }
        return popup;
    }

    /** Other name of {@link #showPermissionPopup}. */
    public static PopupWindow showPermissionTip(Activity activity, View anchor, String title, String content) {
        return showPermissionPopup(activity, anchor, title, content);
    }

    /** Other name of {@link #showPermissionPopup}. */
    public static PopupWindow showPermissionExplain(Activity activity, View anchor, String title, String content) {
        return showPermissionPopup(activity, anchor, title, content);
    }

    /** Other name of {@link #showPermissionPopup}. */
    public static PopupWindow show(Activity activity, View anchor, String title, String content) {
        return showPermissionPopup(activity, anchor, title, content);
    }
}
