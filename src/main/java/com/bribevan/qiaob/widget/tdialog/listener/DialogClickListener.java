/*
 * Receives clicks from views registered through DialogHolder.addOnClickListener, along with the
 * holder, the clicked view and the dialog, so one listener can serve several views.
 */
package com.bribevan.qiaob.widget.tdialog.listener;

import android.view.View;

import com.bribevan.qiaob.widget.tdialog.TDialog;
import com.bribevan.qiaob.widget.tdialog.base.DialogHolder;

/**
 * Called when one of the views registered with addOnClickListener is clicked in a TDialog.
 */
public interface DialogClickListener {
    void onViewClick(DialogHolder holder, View view, TDialog dialog);
}
