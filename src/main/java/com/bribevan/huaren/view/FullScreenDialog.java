/*
 * Shows a TDialog whose window fills the screen. onCreate applies the AppFullDialog theme, onStart
 * makes the window transparent and stretches it to match parent in both directions, and
 * onViewCreated sets dark status-bar text and keyboard handling through ImmersionBar. The nested
 * Builder keeps every option in a TController.Params and copies them into a new dialog's
 * tController only in build(), so all setter calls must come before build to reach that dialog.
 */
package com.bribevan.huaren.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import com.bribevan.huaren.R;

import androidx.annotation.StyleRes;
import androidx.annotation.Nullable;

import com.bribevan.qiaob.widget.tdialog.TDialog;
import com.bribevan.qiaob.widget.tdialog.base.BaseDialogFragment;
import com.bribevan.qiaob.widget.tdialog.base.TController;
import com.gyf.immersionbar.ImmersionBar;

import com.bribevan.qiaob.widget.tdialog.listener.DialogBindListener;
import com.bribevan.qiaob.widget.tdialog.listener.DialogClickListener;

/**
 * 全屏对话框
 */
public class FullScreenDialog extends TDialog {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 is DialogFragment.STYLE_NORMAL, and the look comes from the AppFullDialog theme; it is
        // set in onCreate, which runs before the dialog itself is created, so the theme applies to
        // it.
        setStyle(0, R.style.AppFullDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // A transparent background drops the default dialog frame, so only the layout's own
            // background shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // -1 equals MATCH_PARENT, so the window fills the screen both ways and replaces
            // whatever width and height its attributes held before.
            params.width = -1;//宽度铺满
            params.height = -1;//高度铺满
            // Dim amount and gravity are read back through the base class getters rather than
            // fixed here.
            params.dimAmount = getDimAmount();//灰度深浅
            params.gravity = getGravity();//显示位置
            window.setAttributes(params);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the status bar to this fragment: dark font gives dark icons for a light
        // background, and keyboardEnable lets the layout make room for the soft keyboard.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
    }

    /**
     * 构建者
     */
    public static class Builder {
        /**
         * Holds every option set on this builder; nothing reaches a dialog until build() applies
         * it.
         */
        TController.Params controller;

        public Builder(FragmentManager fragmentManager) {
            // Only the fragment manager is set here; each other field keeps its Params default
            // unless a setter changes it.
            controller = new TController.Params<>();
            controller.fragmentManager = fragmentManager;

        }

        /**
         * 设置tag
         *
         * @param tags view id
         * @return Builder
         */
        public Builder setTags(int... tags) {
            // A varargs call that passes an existing array stores that same array, so later
            // changes to it show in the stored tags.
            controller.tags = tags;
            return this;
        }

        /**
         * 创建对话框
         */
        public TDialog build() {
            // Each build() makes a new dialog and applies the current options to it, so one
            // builder can produce several dialogs with the same settings.
            FullScreenDialog dialog = new FullScreenDialog();
            Log.d("TDialog", "create");
            controller.apply(dialog.tController);
            return dialog;
        }

        public Builder setCancelable(boolean cancel) {
            controller.cancelable = cancel;
            return this;
        }

        /**
         * 设置弹窗布局
         *
         * @param layoutRes 布局文件id
         * @return Builder
         */
        public Builder setLayoutRes(int layoutRes) {
            controller.layoutRes = layoutRes;
            return this;
        }

        /**
         * 设置弹窗布局View
         */
        public Builder setCustomView(View view) {
            controller.dialogView = view;
            return this;
        }

        /**
         * 设置背景灰色深浅
         */
        public Builder setDimAmount(float dimAmount) {
            controller.dimAmount = dimAmount;
            return this;
        }

        /**
         * 设置对话框位置
         */
        public Builder setGravity(int gravity) {
            controller.gravity = gravity;
            return this;
        }

        /**
         * Pixel width stored as given; setWidthRatio writes the same field, so whichever of the
         * two runs later wins.
         */
        public Builder setWidth(int width) {
            controller.width = width;
            return this;
        }

        /**
         * 设置样式
         */
        public Builder setStyle(@StyleRes int style) {
            controller.dialogStyle = style;
            return this;
        }

        /**
         * 设置监听
         */
        public Builder setOnBindViewListener(DialogBindListener listener) {
            controller.bindViewListener = listener;
            return this;
        }

        /**
         * setOnDismissListener
         */
        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            controller.dismissListener = listener;
            return this;
        }

        /**
         * 监听物理按键（返回键/拍照键/菜单键。。。）
         */
        public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
            controller.keyListener = listener;
            return this;
        }

        public Builder setOnViewClickListener(DialogClickListener listener) {
            controller.viewClickListener = listener;
            return this;
        }

        /**
         * 设置窗口宽度百分比
         *
         * @param context 上下文
         * @param percent 百分比
         */
        public Builder setWidthRatio(Context context, float percent) {
            // Screen width times percent, truncated by the cast: a 1080-pixel screen with 0.8
            // gives 864. The context is read now, at call time.
            controller.width = (int) (BaseDialogFragment.getScreenWidth(context) * percent);
            return this;
        }

        /**
         * 设置窗口高度百分比
         *
         * @param context 上下文
         * @param percent 百分比
         */
        public Builder setHeightRatio(Context context, float percent) {
            // Same rule as the width: a 2400-pixel screen with 0.5 gives 1200, and a percent above
            // 1 gives more than the screen height.
            controller.height = (int) (BaseDialogFragment.getScreenHeight(context) * percent);
            return this;
        }

        /**
         * 给TDialog设置一个tag
         */
        public Builder setTag(String tag) {
            controller.tag = tag;
            return this;
        }

        /**
         * 设置高度
         */
        public Builder setHeight(int height) {
            // Pixel height stored as given; it replaces an earlier setHeightRatio and is replaced
            // by a later one.
            controller.height = height;
            return this;
        }
    }

}
