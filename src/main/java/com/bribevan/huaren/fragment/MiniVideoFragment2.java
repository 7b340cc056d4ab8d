/*
 * Shows the first page of mini-video series in a three-column grid inside a multi-state page.
 * initView builds the grid and its adapter and binds the state page. initData switches to loading,
 * fetches page 1 from MiniVideoService, then shows the content or the error view. A retry on the
 * error view runs initData again. Tapping a cell opens MiniVideoListActivity with that item.
 */
package com.bribevan.huaren.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.bribevan.huaren.activity.MiniVideoListActivity;
import com.bribevan.huaren.adapter.MoreMiniVideoListAdapter;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.entity.ListEntity;
import com.bribevan.huaren.api.entity.WrapMiniVideoEntity;
import com.bribevan.huaren.api.service.MiniVideoService;
import com.bribevan.huaren.base.BaseFragment;
import com.bribevan.huaren.utils.DensityUtils;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePage;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePageHelper;
import com.bribevan.huaren.view.muliteStatePage.OnRetryListener;
import com.gyf.immersionbar.ImmersionBar;

public class MiniVideoFragment2 extends BaseFragment {
    private RecyclerView recyclerView;
    private MultiStatePage stateLayout;
    private MoreMiniVideoListAdapter videoAdapter;

    @Override
    protected void handleArguments(@NonNull Bundle arguments) {

    }

    @Override
    protected void initData() {
        stateLayout.showLoading();
        // Only page 1 is requested. setNewInstance replaces the adapter's list rather than
        // appending, so a retry does not duplicate items.
        new MiniVideoService(getContext()).loadMiniVideos(1, new ResultCallback<ListEntity<WrapMiniVideoEntity>>() {
            @Override
            public void onSuccess(ListEntity<WrapMiniVideoEntity> result) {
                stateLayout.showContent();
                videoAdapter.setNewInstance(result.getList());
            }

            @Override
            public void onFailure(Exception e) {
                stateLayout.showError();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.String.q1;
    }

    @Override
    protected void initListener() {
        videoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Intent intent = new Intent(context, MiniVideoListActivity.class);
                // The entity is read from the adapter's current data at the tapped position and
                // passed whole under the "data" extra.
                intent.putExtra("data", (WrapMiniVideoEntity) adapter.getData().get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void initView(View rootView) {
        recyclerView = rootView.findViewById(ResourceIds.DrawableIds2.Wd);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        videoAdapter = new MoreMiniVideoListAdapter();
        recyclerView.setAdapter(videoAdapter);

        // The cast assumes the RecyclerView's parent is a ConstraintLayout. The top margin is 70dp
        // plus the status bar height, so the grid starts below a band of that height under the
        // status bar.
        ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
        params.setMargins(0, DensityUtils.dp2px(70.0F) + ImmersionBar.getStatusBarHeight(context), 0, 0);
        recyclerView.setLayoutParams(params);
        // stateLayout must be set here before initData runs, because initData calls it first.
        stateLayout = MultiStatePageHelper.bind(recyclerView, new OnRetryListener() {
            @Override
            public void onRetry(MultiStatePage multiStatePage) {
                initData();
            }
        });
    }
}
