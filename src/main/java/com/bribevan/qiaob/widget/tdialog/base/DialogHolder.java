/*
 * Wraps a dialog's content view, or one list row, in a RecyclerView holder that finds child views
 * by id and keeps them in a SparseArray, so each id is normally searched for once. The setters all
 * go through getView and return the holder, so calls can be chained. addOnClickListener sends a
 * view's clicks to whatever listener the owning TDialog holds, passing this holder, the clicked
 * view and the dialog.
 */
package com.bribevan.qiaob.widget.tdialog.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.qiaob.widget.tdialog.TDialog;

/**
 * Holds the views of a dialog's content (or of one list row) and looks them up by id once.
 */
public class DialogHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final TDialog dialog;

    public DialogHolder(View view, TDialog dialog) {
        super(view);
        this.dialog = dialog;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so the caller's expected type decides T. Asking for the wrong
        // view type fails with ClassCastException where the result is assigned, not here.
        return (T) view;
    }

    public DialogHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public DialogHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public DialogHolder setChecked(int viewId, boolean checked) {
        ((Checkable) getView(viewId)).setChecked(checked);
        return this;
    }

    /** Sends clicks on the view to the dialog's click listener. */
    public DialogHolder addOnClickListener(int viewId) {
        View view = getView(viewId);
        if (view != null) {
            // The listener is read from the dialog on every click, not when it is registered, so a
            // listener set later still receives the clicks.
            view.setOnClickListener(v -> {
                if (dialog.getOnViewClickListener() != null) {
                    dialog.getOnViewClickListener().onViewClick(this, v, dialog);
                }
            });
        }
        return this;
    }

    public TDialog getDialog() {
        return dialog;
    }
}
