/*
 * Fills in the draft box label of the publish menu when the dialog binds its views. It reads the
 * current number of saved drafts from the local database each time the menu is built.
 */
package com.bribevan.huaren.activity;

import android.widget.TextView;

import com.bribevan.huaren.dao.DaoManager;
import com.bribevan.qiaob.widget.tdialog.base.DialogHolder;

import com.bribevan.qiaob.widget.tdialog.listener.DialogBindListener;

import com.bribevan.huaren.R;

// 绑定草稿数量
class DraftCountBinder implements DialogBindListener {
    final MyHomePageActivity activity;

    DraftCountBinder(MyHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void bindView(DialogHolder dialogHolder) {
        int draftCount = (int) DaoManager.getInstance().createSession().getDraftEntityDao().count();
        // With zero drafts the label keeps its layout text; with 3 drafts it becomes "草稿箱 （3）".
        if (draftCount > 0) {
            TextView text = (TextView) dialogHolder.getView(R.id.draft_box_count);
            text.setText("草稿箱 （" + draftCount + "）");
        }
    }
}
