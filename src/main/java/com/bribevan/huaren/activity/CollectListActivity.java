/*
 * Shows the user's collected news entries from NewsService as a two-column staggered grid, with
 * loading, empty and error pages, pull-to-refresh, paged load-more and an edit mode for deleting
 * entries. Three fields are shared by every path: pageIndex is the next page to request,
 * selectedIds holds the ids picked in edit mode, and editMode decides whether the adapter draws
 * select controls. initListener must find the views and build collectAdapter, and initData must
 * build collectService, before onResume calls loadData and before the listeners attached in
 * initView fire. A full reload happens on each resume, on retry and on pull-to-refresh, and each
 * one drops the current selection.
 */
package com.bribevan.huaren.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import androidx.annotation.NonNull;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.resources.ResourceIds;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.bribevan.huaren.adapter.CommonListAdapterHuaren;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.entity.ListEntity;
import com.bribevan.huaren.api.entity.NewsListEntityHuaren;
import com.bribevan.huaren.api.service.NewsService;
import com.bribevan.huaren.base.BaseActivity;
import com.bribevan.huaren.utils.DensityUtils;
import com.bribevan.huaren.utils.ListUtils;
import com.bribevan.huaren.view.AutoHeightImageView;
import com.bribevan.huaren.view.GridSpacingItemDecoration;
import com.bribevan.huaren.view.MyStaggeredManager;
import com.bribevan.huaren.view.TitleBar;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePage;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePageHelper;
import com.bribevan.huaren.view.muliteStatePage.OnRetryListener;
import com.bribevan.huaren.view.muliteStatePage.StateCallback;
import com.bribevan.huaren.view.muliteStatePage.state.EmptyState;
import com.bribevan.huaren.view.muliteStatePage.state.ErrorState2;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CollectListActivity extends BaseActivity {
    /**
     * The right button switches edit mode on and off, and the left button closes the screen; both
     * handlers are set in initView.
     */
    private TitleBar titleBar;
    private View emptyView;
    private CommonListAdapterHuaren collectAdapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Starts at 1 and moves up by one after each successful load. For example, loadData fetches
     * page 1 and sets this to 2, so the first load-more asks for page 2.
     */
    private int pageIndex = 1;
    private MultiStatePage stateLayout;
    private NewsService collectService;
    private AutoHeightImageView deleteButton;
    private boolean editMode;//是否编辑状态
    /**
     * Holds the news ids ticked in edit mode, in tap order. The item child click handler adds and
     * removes ids, deleteSelected sends them, and every full reload empties the list.
     */
    private List<String> selectedIds = new ArrayList<>();



    /**
     * Does a full reload. It resets paging and selection, shows the loading page, then replaces
     * the adapter data or shows the empty or error page, depending on the result.
     */
    private void loadData() {
        stateLayout.showLoading();
        pageIndex = 1;
        selectedIds.clear();
        // Pushes the current editMode into the adapter, so rows from the reload draw with or
        // without select controls to match the title bar.
        collectAdapter.setSelectMode(editMode);

        collectService.loadNewsList(pageIndex,new ResultCallback<ListEntity<NewsListEntityHuaren>>(){

            @Override
            public void onFailure(Exception e) {
                // The error page needs no setup here; retrying from it goes through the
                // OnRetryListener given to MultiStatePageHelper.bind in initListener.
                stateLayout.showError(new StateCallback<ErrorState2>() {
                    @Override
                    public void onStateShown(ErrorState2 errorState2) {
                    }
                });
            }

            @Override
            public void onSuccess(ListEntity<NewsListEntityHuaren> entity) {
                List<NewsListEntityHuaren> collectEntities = entity.getList();
                // On an empty result pageIndex stays at 1 and the adapter keeps whatever rows it
                // had, hidden behind the empty page.
                if(ListUtils.isEmpty(collectEntities)){
                    stateLayout.showEmpty(new StateCallback<EmptyState>() {
                        @Override
                        public void onStateShown(EmptyState emptyState) {

                        }
                    });
                }else{
                    stateLayout.showContent();
                    collectAdapter.setNewInstance(entity.getList());
                    // Only a non-empty first page advances paging, which takes pageIndex to 2.
                    pageIndex++;
                }
            }
        });
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {

    }


    /**
     * Finds the views and configures the refresh layout and adapter. initView and loadData need
     * the fields assigned here.
     */
    @Override
    protected void initListener() {
        titleBar = findViewById(ResourceIds.DrawableIds2.title_bar);
        emptyView = findViewById(ResourceIds.DrawableIds2.empty_view);
        deleteButton =(AutoHeightImageView) findViewById(ResourceIds.DrawableIds2.iv_delete);
        refreshLayout = findViewById(ResourceIds.DrawableIds2.refresh_layout);
        recyclerView = findViewById(ResourceIds.DrawableIds2.recycler_view);
        // At 0.5 the content follows half of the finger's drag distance.
        refreshLayout.setDragRate(0.5f);
        // The refresh layout's own load-more is off because paging runs through the adapter's
        // load-more module, which gets its listener in initView.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // The retry callback reloads page 1 and clears selectedIds.
        stateLayout = MultiStatePageHelper.bind(refreshLayout, new OnRetryListener() {
            @Override
            public void onRetry(MultiStatePage multiStatePage) {
                loadData();
                selectedIds.clear();
            }
        });
        collectAdapter = new CommonListAdapterHuaren();
        // Load-more does not fire when the first page is too short to fill the screen.
        collectAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        recyclerView.setLayoutManager(new MyStaggeredManager(2, RecyclerView.VERTICAL));
        // Sets the gap between grid cells to 6dp, converted to pixels for the current screen
        // density.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(DensityUtils.dp2px(6.0f), true));
        recyclerView.setAdapter(collectAdapter);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        loadData();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void initData() {
        collectService = new NewsService(this);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.Layout.activity_collect_list;
    }

    @Override
    protected void initView() {
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                // The right button toggles edit mode; its label changes and the delete button
                // shows only while editing.
                editMode = !editMode;
                if(editMode){
                    titleBar.setRightText("完成");
                    deleteButton.setVisibility(View.VISIBLE);
                }else{
                    titleBar.setRightText("编辑");
                    deleteButton.setVisibility(View.GONE);
                }
                // Calls setEditMode so the adapter redraws every row with or without select
                // controls.
                setEditMode(editMode);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                deleteSelected();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads from page 1 and replaces the whole adapter list with the
                // result.
                final int previousPageIndex = pageIndex;
                pageIndex = 1;
                collectService.loadNewsList(pageIndex,new ResultCallback<ListEntity<NewsListEntityHuaren>>(){

                    @Override
                    public void onFailure(Exception e) {
                        // Passing false ends the refresh animation as failed. pageIndex goes back
                        // to its earlier value, so load-more continues after the pages still shown.
                        pageIndex = previousPageIndex;
                        CollectListActivity.this.refreshLayout.finishRefresh(false);
                    }

                    @Override
                    public void onSuccess(ListEntity<NewsListEntityHuaren> entity) {
                        selectedIds.clear();
                        collectAdapter.setNewInstance(entity.getList());
                        CollectListActivity.this.refreshLayout.finishRefresh(true);
                        pageIndex++;
                    }
                });
            }
        });

        // Asks for the page in pageIndex and appends it. On failure pageIndex is left unchanged,
        // so the next load-more asks for the same page again.
        collectAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                collectService.loadNewsList(pageIndex,new ResultCallback<ListEntity<NewsListEntityHuaren>>(){
                    @Override
                    public void onFailure(Exception e) {
                        collectAdapter.getLoadMoreModule().loadMoreFail();
                    }

                    @Override
                    public void onSuccess(ListEntity<NewsListEntityHuaren> entity) {
                        // pageIndex moves forward on any success, even when the list is null and
                        // nothing is appended.
                        pageIndex++;
                        if(entity.getList() != null){
                            collectAdapter.addData(entity.getList());
                        }

                        // The entity's isLastPage flag, not the page size, decides whether
                        // load-more stops or stays armed.
                        if(entity.isLastPage()){
                            collectAdapter.getLoadMoreModule().loadMoreEnd();
                        }else{
                            collectAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                    }
                });
            }
        });

        //item单击事件
        collectAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Only taps on the iv_select child are handled. Each tap flips the entity's
                // selected flag and mirrors it in selectedIds, so tapping the same entry twice
                // adds and then removes its id.
                if(view.getId() == ResourceIds.DrawableIds2.iv_select){
                    NewsListEntityHuaren entity = (NewsListEntityHuaren) adapter.getData().get(position);
                    if(entity.isSelected()){
                        entity.setSelected(false);
                        selectedIds.remove(entity.getNewsId());
                    }else{
                        entity.setSelected(true);
                        selectedIds.add(entity.getNewsId());
                    }


                }
            }
        });
    }

    /**
     * With nothing selected it shows a toast and makes no request. Otherwise it sends selectedIds
     * to the service and, on success, removes those rows locally without reloading from the
     * server.
     */
    private void deleteSelected() {
        if(selectedIds.size() == 0){
            Toast.makeText(this,"请选择需要删除的数据",Toast.LENGTH_SHORT).show();
            return;
        }

        // Both callbacks dismiss this dialog. On failure the list and selection stay as they were,
        // so the user can try again.
        showLoadingDialog("正在请求中，请稍后");

        collectService.loadNewsByIds(selectedIds, new ResultCallback<String>(){

            @Override
            public void onFailure(Exception e) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(String unused) {
                dismissLoadingDialog();

                //刷新列表
                List<NewsListEntityHuaren> items = collectAdapter.getData();
                // Keeps only the rows whose id is not selected. For example, rows A, B, C with B
                // selected become A, C.
                List<NewsListEntityHuaren> temp = new ArrayList<>();
                for (NewsListEntityHuaren item:items){
                    if(!selectedIds.contains(item.getNewsId())){
                        temp.add(item);
                    }
                }
                // Cleared only after the filter loop, which still reads it.
                selectedIds.clear();
                collectAdapter.setNewInstance(temp);
            }
        });
    }

    /**
     * The null check lets this run before initListener has created the adapter.
     * notifyDataSetChanged rebinds every visible row to show the new mode.
     */
    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if(collectAdapter != null){
            collectAdapter.setSelectMode(editMode);
            collectAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View getTitleBarView() {
        return titleBar;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle bundle) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

}
