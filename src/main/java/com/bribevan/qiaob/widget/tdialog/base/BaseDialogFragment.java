/*
 * Inflates or adopts the subclass's content view in onCreateView and hands it to bindView. In
 * onStart it applies the subclass's window size, dim, gravity and outside-touch setting.
 * Subclasses must supply getLayoutRes, getDialogView and bindView; the remaining getters have
 * defaults.
 */
package com.bribevan.qiaob.widget.tdialog.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A DialogFragment whose content, size, dim and position come from the subclass's getters.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected abstract int getLayoutRes();

    protected abstract View getDialogView();

    protected abstract void bindView(View view);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getDialogView();
        // A supplied view wins over the layout id. A view still attached to an old parent is
        // detached first, since a view can have only one parent.
        if (view == null) {
            view = inflater.inflate(getLayoutRes(), container, false);
        } else if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        bindView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // No Dialog exists when showsDialog is false, for example when the fragment is embedded as
        // a plain view, so the window settings are skipped.
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(isCancelableOutside());
        Window window = dialog.getWindow();
        if (window != null) {
            // Makes the window background transparent, so only the content layout's own background
            // is visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // Only positive sizes are kept: 864 stays 864 px, while 0 or MATCH_PARENT's -1 both
            // become WRAP_CONTENT.
            params.width = getDialogWidth() > 0 ? getDialogWidth() : WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = getDialogHeight() > 0 ? getDialogHeight() : WindowManager.LayoutParams.WRAP_CONTENT;
            params.dimAmount = getDimAmount();
            params.gravity = getGravity();
            // Runs on every start, so these settings are reapplied whenever the dialog comes back.
            window.setAttributes(params);
        }
    }

    public int getDialogWidth() {
        return 0;
    }

    public int getDialogHeight() {
        return 0;
    }

    public float getDimAmount() {
        return 0.2f;
    }

    public int getGravity() {
        return android.view.Gravity.CENTER;
    }

    protected boolean isCancelableOutside() {
        return true;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
