/*
 * Gives every page a fixed start-up sequence once its view exists. onAttach stores the host
 * context in both fields, and onViewCreated calls the hooks in order. onResume and onHiddenChanged
 * call initImmersionBar only for a page that is both resumed and shown, which fits a tab host that
 * hides and shows pages.
 */
package com.bribevan.huaren.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base page: inflates getLayoutId(), then runs handleArguments (arguments, never null),
 * initView(root), initListener, initData. Sets up the status bar each time the page is shown.
 */
public abstract class BaseFragment extends Fragment {

    protected Context context;
    /** Other name of {@link #context}. */
    protected Context mContext;

    private ProgressDialog loadingDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // Missing arguments become an empty Bundle, so handleArguments never receives null.
        handleArguments(arguments != null ? arguments : new Bundle());
        initView(view);
        initListener();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page resumed while hidden, such as a tab behind another, leaves the status bar to the
        // shown page.
        if (!isHidden()) {
            initImmersionBar();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a page before it is resumed does nothing here, since onResume sets the bar up
        // then.
        if (!hidden && isResumed()) {
            initImmersionBar();
        }
    }

    @Override
    public void onDestroyView() {
        // Closed with the view, so no dialog stays open for a page whose view is gone.
        dismissLoadingDialog();
        super.onDestroyView();
    }

    protected abstract int getLayoutId();

    protected abstract void handleArguments(@NonNull Bundle arguments);

    protected abstract void initView(View view);

    protected abstract void initListener();

    protected abstract void initData();

    /** Sets up the status bar while this page is shown; the default leaves it as it is. */
    public void initImmersionBar() {
        setStatusBar();
    }

    /** Other name of {@link #initImmersionBar()}. */
    public void setStatusBar() {
        setupStatusBar();
    }

    /** Other name of {@link #initImmersionBar()}. */
    public void setupStatusBar() {
    }

    public void showLoadingDialog(String message) {
        // Before onAttach there is no context, so the call does nothing.
        if (context == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context);
            // Cancelability is fixed once, when the dialog is made; BaseActivity instead resets it
            // on each call.
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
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
