/*
 * Template screen that inflates activity_layout_template. In initListener it looks up the content
 * layout, shadow layout, cover image, refresh layout and recycler view. It sets no listeners,
 * reads no extras and loads no data.
 */
package com.bribevan.huaren.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.huaren.base.BaseActivity;
import com.lihang.ShadowLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.bribevan.huaren.R;

public class LayoutTemplateActivity extends BaseActivity {

    private ConstraintLayout contentLayout;
    private View emptyView;
    private ShadowLayout shadowLayout;
    private ImageView coverImage;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    @Override
    protected void initListener() {

        contentLayout = findViewById(R.id.content_layout);
        // emptyView holds the view with id title_view, and getTitleBarView returns it. It stays
        // null until initListener has run.
        emptyView = findViewById(R.id.title_view);
        coverImage = findViewById(R.id.cover_image);
        shadowLayout = findViewById(R.id.shadow_layout);

        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);

    }

    @Override
    protected void handleIntentExtras(Bundle bundle) {


    }

    @Override
    protected void initData() {

    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_layout_template;
    }

    @Override
    protected void initView() {

    }



    @Override
    public View getTitleBarView() {
        return emptyView;
    }
}
