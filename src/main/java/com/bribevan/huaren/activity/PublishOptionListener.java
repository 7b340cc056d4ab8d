/*
 * Handles taps in the story type chooser that the publish menu opens. For picture or text stories,
 * it starts the matching screen through the home page activity reached via the menu listener. It
 * then posts a task that closes the chooser and the publish menu 200 ms later.
 */
package com.bribevan.huaren.activity;

import android.content.Intent;
import android.view.View;

import com.bribevan.qiaob.widget.tdialog.TDialog;
import com.bribevan.qiaob.widget.tdialog.base.DialogHolder;

import com.bribevan.qiaob.widget.tdialog.listener.DialogClickListener;

import com.bribevan.huaren.R;

class PublishOptionListener implements DialogClickListener {
    final PublishMenuClickListener menuListener;
    final TDialog dialog;

    PublishOptionListener(PublishMenuClickListener listener, TDialog tDialog) {
        menuListener = listener;
        dialog = tDialog;
    }

    @Override
    public void onViewClick(DialogHolder dialogHolder, View view, TDialog tDialog) {
        // The final else catches every other registered id, including the cancel button. It closes
        // only the chooser, so the publish menu stays open underneath.
        if (view.getId() == R.id.btn_pic_story) {
            // 图文
            Intent intent = new Intent(menuListener.activity, PublishPicStoryActivity.class);
            menuListener.activity.startActivity(intent);
            view.postDelayed(new PicStoryDismissTask(this, tDialog), 200);
        } else if (view.getId() == R.id.btn_text_story) {
            // 纯文章
            Intent intent = new Intent(menuListener.activity, PublishTextStoryActivity.class);
            menuListener.activity.startActivity(intent);
            view.postDelayed(new TextStoryDismissTask(this, tDialog), 200);
        } else {
            // 取消
            tDialog.dismiss();
        }
    }
}
