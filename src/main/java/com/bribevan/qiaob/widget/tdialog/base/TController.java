/*
 * Carries every setting of a dialog as public fields with defaults: size, dim, gravity, tag,
 * cancel behaviour, style and listeners, plus, for list dialogs, the adapter, list layout,
 * orientation and item click listener. Params extends the class, so a builder writes into the same
 * fields with the same defaults. apply then copies them one by one onto the dialog's own
 * controller. A field added here reaches a dialog only if apply copies it too.
 */
package com.bribevan.qiaob.widget.tdialog.base;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.bribevan.qiaob.widget.tdialog.listener.DialogBindListener;
import com.bribevan.qiaob.widget.tdialog.listener.DialogClickListener;

/**
 * The settings of one dialog. Builders fill a {@link Params} and copy it into the dialog's
 * controller with {@link Params#apply(TController)}.
 */
public class TController<A extends ItemBinder> {
    public FragmentManager fragmentManager;
    public int layoutRes;
    public View dialogView;
    public int width;
    public int height;
    public float dimAmount = 0.2f;
    public int gravity = Gravity.CENTER;
    public String tag = "TDialog";
    public int[] tags;
    public boolean cancelable = true;
    public int dialogStyle;
    public DialogBindListener bindViewListener;
    public DialogClickListener viewClickListener;
    public DialogInterface.OnDismissListener dismissListener;
    public DialogInterface.OnKeyListener keyListener;
    public DialogInterface.OnShowListener showListener;
    // list dialogs
    public A adapter;
    public int listLayoutRes;
    public int orientation;
    public ItemBinder.ItemClickListener adapterItemClickListener;

    public static class Params<A extends ItemBinder> extends TController<A> {
        /**
         * These are plain assignments, so the adapter, listeners, tags array and view are shared
         * with the Params rather than duplicated. Changes made to one of those objects afterwards
         * are seen through both.
         */
        public void apply(TController<A> controller) {
            controller.fragmentManager = fragmentManager;
            controller.layoutRes = layoutRes;
            controller.dialogView = dialogView;
            controller.width = width;
            controller.height = height;
            controller.dimAmount = dimAmount;
            controller.gravity = gravity;
            controller.tag = tag;
            controller.tags = tags;
            controller.cancelable = cancelable;
            controller.dialogStyle = dialogStyle;
            controller.bindViewListener = bindViewListener;
            controller.viewClickListener = viewClickListener;
            controller.dismissListener = dismissListener;
            controller.keyListener = keyListener;
            controller.showListener = showListener;
            controller.adapter = adapter;
            controller.listLayoutRes = listLayoutRes;
            controller.orientation = orientation;
            controller.adapterItemClickListener = adapterItemClickListener;
        }
    }
}
