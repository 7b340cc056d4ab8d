package com.bribevan.huaren.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

/**
 * Base screen: sets the layout, then runs the hooks in the order the screens rely on:
 * handleIntentExtras (extras, never null), initListener (view lookups), initView, initData.
 * Between initListener and initView it applies the immersive status bar to the looked-up title bar,
 * unless the screen does it itself.
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    /** This screen, for callers that need it as a Context or Activity. */
    public Activity activity;

    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        ActivityStackManager.getInstance().push(this);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        Bundle extras = getIntent().getExtras();
        handleIntentExtras(extras != null ? extras : new Bundle());
        initListener();
        if (!initImmersionBar()) {
            ImmersionBar.with(this).titleBar(getTitleBarView()).statusBarDarkFont(true).init();
        }
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        ActivityStackManager.getInstance().remove(this);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected void handleIntentExtras(Bundle bundle) {
    }

    /** Looks up the views and attaches listeners; runs before initView. */
    protected void initListener() {
        bindViews();
    }

    /** Other name of {@link #initListener()}. */
    protected void bindViews() {
    }

    protected abstract void initView();

    protected abstract void initData();

    /** The view the status bar padding goes on, or null for none. */
    public abstract View getTitleBarView();

    /** Returns true when the screen has set up the status bar itself. */
    public boolean initImmersionBar() {
        return isImmersionDisabled();
    }

    /** Other name of {@link #initImmersionBar()}. */
    public boolean isImmersionDisabled() {
        return false;
    }

    public void showLoadingDialog(String message) {
        showCancelableLoadingDialog(message, false);
    }

    public void showCancelableLoadingDialog(String message, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(false);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
