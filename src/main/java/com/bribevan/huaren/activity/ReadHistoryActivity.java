/*
 * Shows the reading history as a refreshable grid that can be paged, and allows items to be
 * selected and deleted in an edit mode. pageIndex holds the next page to request: loadHistory and
 * pull-to-refresh reset it to 1, and each successful load moves it on by one. selectedIds collects
 * the news ids of checked items; it is cleared whenever the list is replaced, and deleteSelected
 * uses it to filter the list in place. The list is loaded on every onResume, so historyService
 * must already exist from initData.
 */
package com.bribevan.huaren.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.bribevan.huaren.adapter.CommonListAdapterHuaren;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.entity.NewsListEntityHuaren;
import com.bribevan.huaren.api.service.ReadHistoryService;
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
import app.resources.ResourceIds;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近浏览
 */
@NBSInstrumented
public class ReadHistoryActivity extends BaseActivity {
    /**
     * Next page to request; after a successful first-page load it is 2.
     */
    private int pageIndex = 1;

    private CommonListAdapterHuaren adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ReadHistoryService historyService;

    private View bottomBar;
    private TitleBar titleBar;
    private AutoHeightImageView deleteButton;
    /**
     * Read by loadHistory so that a reload keeps the current select mode.
     */
    private boolean editMode;
    private MultiStatePage stateLayout;
    /**
     * News ids of checked items; the child-click handler adds an id only when its item was
     * unselected, so each id appears once.
     */
    private List<String> selectedIds = new ArrayList<>();

    @Override
    protected void initListener() {
        titleBar = findViewById(ResourceIds.Id.title_bar);
        bottomBar = findViewById(ResourceIds.Id.bottom_bar);
        deleteButton = findViewById(ResourceIds.Id.iv_delete);

        titleBar.setCenterText("最近浏览");
        titleBar.setRightTextIsShow(false);

        refreshLayout = findViewById(ResourceIds.Id.refresh_layout);
        recyclerView = findViewById(ResourceIds.Id.recycler_view);

        refreshLayout.setDragRate(0.5f);
        // Paging is left to the adapter's load-more module rather than the refresh layout.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));

        // Retry reloads the list through loadHistory and clears the selection.
        stateLayout = MultiStatePageHelper.bind(refreshLayout, new OnRetryListener() {
            @Override
            public void onRetry(MultiStatePage multiStatePage) {
                loadHistory();
                selectedIds.clear();
            }
        });

        adapter = new CommonListAdapterHuaren();
        // Load-more does not trigger while the first page does not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);

        recyclerView.setLayoutManager(new MyStaggeredManager(2, 1));
        // The 6dp spacing is converted to pixels for the decoration.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(DensityUtils.dp2px(6f), true));
        recyclerView.setAdapter(adapter);
    }

    /**
     * The adapter null check lets this be called before initListener has built the adapter; the
     * full rebind shows or hides every item's select control.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (adapter != null) {
            adapter.setSelectMode(editMode);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reloads on every return to the screen; the selection is cleared because the items are
     * replaced.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        loadHistory();
        selectedIds.clear();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Full reload shown through the state page: loading first, then empty, content or error. An
     * empty first page shows the empty state and leaves pageIndex at 1; a non-empty one replaces
     * the adapter data and sets pageIndex to 2.
     */
    private void loadHistory() {
        stateLayout.showLoading();
        pageIndex = 1;
        adapter.setSelectMode(editMode);
        historyService.loadReadHistory(pageIndex, new ResultCallback<List<NewsListEntityHuaren>>() {
            @Override
            public void onSuccess(List<NewsListEntityHuaren> data) {
                if(ListUtils.isEmpty(data)){
                    stateLayout.showEmpty(new StateCallback<EmptyState>() {
                        @Override
                        public void onStateShown(EmptyState emptyState) {

                        }
                    });
                    return;
                }
                stateLayout.showContent();
                adapter.setNewInstance(data);
                pageIndex++;
            }

            @Override
            public void onFailure(Exception e) {
                stateLayout.showError(new StateCallback<ErrorState2>() {
                    @Override
                    public void onStateShown(ErrorState2 errorState2) {
                        
                    }
                });
            }
        });
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {

    }

    /**
     * Deletes the checked items through the service, then removes them from the shown list locally
     * instead of reloading. Example: items A, B, C with B checked leave A, C shown and an empty
     * selection.
     */
    private void deleteSelected() {
        if(selectedIds.size()==0){
            Toast.makeText(this, "请选择需要删除的数据", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is shown and dismissed around the delete call, which returns before the local
        // list is rebuilt.
        showLoadingDialog("正在请求中，请稍后");

        historyService.deleteReadHistories(selectedIds);
        dismissLoadingDialog();

        List<NewsListEntityHuaren> data = adapter.getData();
        List<NewsListEntityHuaren> newData = new ArrayList<>();
        for (NewsListEntityHuaren entity : data) {
            if(!selectedIds.contains(entity.getNewsId())){
                newData.add(entity);
            }
        }
        selectedIds.clear();
        adapter.setNewInstance(newData);
    }

    /**
     * Only creates the service; loading itself happens in onResume.
     */
    @Override
    protected void initData() {
        historyService = new ReadHistoryService();
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.Layout.activity_read_history;
    }

    @Override
    protected void initView() {
        // Each click flips edit mode: in edit mode the title shows "完成" and the delete button is
        // visible, otherwise "编辑" and it is hidden.
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                editMode = !editMode;
                if (editMode) {
                    titleBar.setRightText("完成");
                    deleteButton.setVisibility(View.VISIBLE);
                }else{
                    titleBar.setRightText("编辑");
                    deleteButton.setVisibility(View.GONE);
                }
                setEditMode(editMode);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                deleteSelected();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // a refresh reloads from the first page
                final int previousPageIndex = pageIndex;
                pageIndex = 1;
                // Unlike loadHistory, this path has no loading or empty state page; an empty
                // result shows an empty list.
                historyService.loadReadHistory(pageIndex, new ResultCallback<List<NewsListEntityHuaren>>() {
                    @Override
                    public void onSuccess(List<NewsListEntityHuaren> data) {
                        // Checked ids are cleared because the items holding them are replaced.
                        selectedIds.clear();
                        adapter.setNewInstance(data);
                        refreshLayout.finishRefresh(true);
                        pageIndex++;
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // pageIndex goes back to its earlier value, so load-more continues after
                        // the pages still shown.
                        pageIndex = previousPageIndex;
                        refreshLayout.finishRefresh(false);
                    }
                });
            }
        });

        // Requests the page in pageIndex and appends it; pageIndex advances only on a non-empty
        // page. Example: after the first load, pageIndex 2 is fetched and, if it has items,
        // becomes 3. An empty page ends paging; a failure lets the module offer a retry.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                historyService.loadReadHistory(pageIndex, new ResultCallback<List<NewsListEntityHuaren>>() {
                    @Override
                    public void onSuccess(List<NewsListEntityHuaren> data) {
                        if (data.size() > 0) {
                            pageIndex++;
                            adapter.addData(data);
                            adapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                });
            }
        });

        // Reacts only to the item's select control, toggling the entity's flag and keeping
        // selectedIds in step with it.
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if(view.getId()==ResourceIds.Id.item_select){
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

    @Override
    public View getTitleBarView() {
        return titleBar;
    }

    /**
     * Passes each touch to the NBS gesture agent before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * The NBS begin and end calls bracket super so that the agent can time each lifecycle step;
     * onStart and onRestart below follow the same pattern.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Reports the key code to the NBS agent, then handles the key as usual.
     */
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

    /**
     * onStop only reports to the agent before calling super, with no end call.
     */
    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

}
