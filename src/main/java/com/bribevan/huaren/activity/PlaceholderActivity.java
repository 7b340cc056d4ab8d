/*
 * Empty subclass of BaseActivity: it returns 0 as its layout id and null as its title bar view,
 * and its listener, view, data and extras hooks do nothing.
 */
package com.bribevan.huaren.activity;

import android.os.Bundle;
import android.view.View;

import com.bribevan.huaren.base.BaseActivity;

public class PlaceholderActivity extends BaseActivity {

    @Override
    protected void initListener() {

    }

    @Override
    protected void handleIntentExtras(Bundle bundle) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    public View getTitleBarView() {
        return null;
    }
}
