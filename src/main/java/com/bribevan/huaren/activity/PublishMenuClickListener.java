/*
 * Handles taps in the full-screen publish menu opened from the personal home page. Cancel closes
 * the menu at once. Draft box and article start their screens and close the menu through a task
 * posted 200 ms later. Story opens a second, bottom-aligned dialog for choosing the story type.
 * That chooser receives this listener and the menu dialog, so its handler can reach the activity
 * and later close both dialogs.
 */
package com.bribevan.huaren.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.bribevan.qiaob.widget.tdialog.TDialog;
import com.bribevan.qiaob.widget.tdialog.base.DialogHolder;

import com.bribevan.qiaob.widget.tdialog.listener.DialogClickListener;

import com.bribevan.huaren.R;

// 发布菜单项点击监听器
class PublishMenuClickListener implements DialogClickListener {
    final MyHomePageActivity activity;

    PublishMenuClickListener(MyHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(DialogHolder dialogHolder, View view, TDialog tDialog) {
        // A click on any id not matched here is ignored and leaves the menu open.
        if (view.getId() == R.id.btn_cancel) {
            // 取消
            tDialog.dismiss();
        } else if (view.getId() == R.id.btn_draft_box) {
            // 草稿箱
            Intent intent = new Intent(activity, DraftBoxActivity.class);
            activity.startActivity(intent);
            view.postDelayed(new DraftBoxDismissTask(this, tDialog), 200);
        } else if (view.getId() == R.id.btn_story) {
            // 选择图文或纯文
            new TDialog.TDialogBuilder(activity.getSupportFragmentManager())
                    .setLayoutRes(R.layout.dialog_story_choose)
                    .setScreenWidthAspect(activity.getApplicationContext(), 1f)
                    .setGravity(Gravity.BOTTOM)
                    .setTag("DialogTest")
                    .setDimAmount(0.6f)
                    .setCancelableOutside(true)
                    .addOnClickListener(R.id.btn_pic_story, // 图文
                            R.id.btn_text_story, // 文章
                            R.id.btn_dialog_cancel)
                    .setOnViewClickListener(new PublishOptionListener(this, tDialog))
                    .create()
                    .show();
        } else if (view.getId() == R.id.btn_article) {
            // 发文章
            Intent intent = new Intent(activity, PublishArticleActivity.class);
            activity.startActivity(intent);
            view.postDelayed(new ArticleDismissTask(this, tDialog), 200);
        }
    }


}
