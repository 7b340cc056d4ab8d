/*
 * Lets a caller fill a TDialog's content views through a DialogHolder once they exist.
 */
package com.bribevan.qiaob.widget.tdialog.listener;

import com.bribevan.qiaob.widget.tdialog.base.DialogHolder;

/**
 * Called once a TDialog's content view exists, to fill its views.
 */
public interface DialogBindListener {
    void bindView(DialogHolder holder);
}
