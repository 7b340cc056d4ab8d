/*
 * Collects a dialog's settings in a builder and turns them into a dialog fragment that a
 * FragmentManager shows. Each TDialogBuilder setter writes one field of its TController.Params,
 * and create() makes a new TDialog and copies those params into the dialog's own tController
 * through apply. The base fragment then reads layout or view, size, gravity, dim and
 * outside-cancel through the getters below, and bindView hands the view to the click ids and the
 * bind listener. A TDialog made by the system rather than by create() has an empty controller, so
 * onCreate and onCreateView close that copy instead of building it.
 */
package com.bribevan.qiaob.widget.tdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bribevan.qiaob.widget.tdialog.base.BaseDialogFragment;
import com.bribevan.qiaob.widget.tdialog.base.DialogHolder;
import com.bribevan.qiaob.widget.tdialog.base.TController;
import com.bribevan.qiaob.widget.tdialog.listener.DialogBindListener;
import com.bribevan.qiaob.widget.tdialog.listener.DialogClickListener;

/**
 * A dialog built with {@link TDialogBuilder}: a layout (or view), its size and position, the ids
 * whose clicks go to one {@link DialogClickListener}, and a {@link DialogBindListener} that fills it.
 */
public class TDialog extends BaseDialogFragment {
    /**
     * Filled only by TController.Params.apply in TDialogBuilder.create(); an instance the system
     * makes on its own keeps the defaults of a fresh TController.
     */
    protected TController tController = new TController();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Made again by the system after a rotation or a restore: the builder's layout, view
            // and listeners are not kept, so this copy closes without a view; its screen shows the
            // dialog anew.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
        // A dialogStyle of 0 keeps the fragment's default style; any other value is used as the
        // theme, with the title removed.
        if (tController.dialogStyle != 0) {
            setStyle(STYLE_NO_TITLE, tController.dialogStyle);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Key and show listeners are set only when the builder supplied them, so a null leaves the
        // dialog's own default handling.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (tController.keyListener != null) {
            dialog.setOnKeyListener(tController.keyListener);
        }
        if (tController.showListener != null) {
            dialog.setOnShowListener(tController.showListener);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a restore this returns no view, in step with onCreate, which has already dismissed
        // that copy.
        return savedInstanceState != null ? null : super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return tController.layoutRes;
    }

    @Override
    protected View getDialogView() {
        return tController.dialogView;
    }

    @Override
    protected void bindView(View view) {
        // Every id from addOnClickListener is registered with the holder before bindViewListener
        // runs; a null tags array registers none.
        DialogHolder holder = new DialogHolder(view, this);
        if (tController.tags != null) {
            for (int id : tController.tags) {
                holder.addOnClickListener(id);
            }
        }
        if (tController.bindViewListener != null) {
            tController.bindViewListener.bindView(holder);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The base dismissal runs first, and only then the builder's dismiss listener, if one was
        // set.
        super.onDismiss(dialog);
        if (tController.dismissListener != null) {
            tController.dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public int getDialogWidth() {
        return tController.width;
    }

    @Override
    public int getDialogHeight() {
        return tController.height;
    }

    @Override
    public float getDimAmount() {
        return tController.dimAmount;
    }

    @Override
    public int getGravity() {
        return tController.gravity;
    }

    @Override
    protected boolean isCancelableOutside() {
        return tController.cancelable;
    }

    /**
     * Returns the listener given to setOnViewClickListener as copied by create(), or null if none
     * was set.
     */
    public DialogClickListener getOnViewClickListener() {
        return tController.viewClickListener;
    }

    /** Adds the dialog to the builder's FragmentManager under the builder's tag. */
    public TDialog show() {
        // Needs the FragmentManager passed to the builder's constructor; the tag is the one from
        // setTag, which is also the key findFragmentByTag looks the dialog up by.
        // commitAllowingStateLoss lets this commit after the host's state has been saved, where a
        // plain commit would throw.
        FragmentTransaction transaction = tController.fragmentManager.beginTransaction();
        transaction.add(this, tController.tag);
        transaction.commitAllowingStateLoss();
        return this;
    }

    public static class TDialogBuilder {
        /**
         * Each setter overwrites the previous value of its field, so the last call wins.
         */
        protected final TController.Params params = new TController.Params();

        public TDialogBuilder(FragmentManager fragmentManager) {
            params.fragmentManager = fragmentManager;
        }

        public TDialogBuilder setLayoutRes(int layoutRes) {
            params.layoutRes = layoutRes;
            return this;
        }

        public TDialogBuilder setDialogView(View view) {
            params.dialogView = view;
            return this;
        }

        public TDialogBuilder setWidth(int widthPx) {
            params.width = widthPx;
            return this;
        }

        public TDialogBuilder setHeight(int heightPx) {
            params.height = heightPx;
            return this;
        }

        /** Width as a share of the screen width, e.g. 0.8f. */
        public TDialogBuilder setScreenWidthAspect(Context context, float widthAspect) {
            // The product is cast to int, which truncates: a screen 1080 px wide with 0.8f gives
            // 864 px, and one 1081 px wide gives 864 too (864.8 cut down).
            params.width = (int) (getScreenWidth(context) * widthAspect);
            return this;
        }

        /** Height as a share of the screen height. */
        public TDialogBuilder setScreenHeightAspect(Context context, float heightAspect) {
            params.height = (int) (getScreenHeight(context) * heightAspect);
            return this;
        }

        public TDialogBuilder setGravity(int gravity) {
            params.gravity = gravity;
            return this;
        }

        public TDialogBuilder setDimAmount(float dim) {
            params.dimAmount = dim;
            return this;
        }

        public TDialogBuilder setTag(String tag) {
            params.tag = tag;
            return this;
        }

        public TDialogBuilder setCancelableOutside(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public TDialogBuilder addOnClickListener(int... ids) {
            // Replaces the whole id array, so a second call drops the ids of the first.
            params.tags = ids;
            return this;
        }

        public TDialogBuilder setOnViewClickListener(DialogClickListener listener) {
            params.viewClickListener = listener;
            return this;
        }

        public TDialogBuilder setOnBindViewListener(DialogBindListener listener) {
            params.bindViewListener = listener;
            return this;
        }

        public TDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            params.dismissListener = listener;
            return this;
        }

        public TDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener) {
            params.keyListener = listener;
            return this;
        }

        public TDialogBuilder setOnShowListener(DialogInterface.OnShowListener listener) {
            params.showListener = listener;
            return this;
        }

        public TDialog create() {
            // Each call makes a new TDialog with the current params, so one builder can create
            // several dialogs.
            TDialog dialog = new TDialog();
            params.apply(dialog.tController);
            return dialog;
        }
    }
}
