/*
 * Shows a two-column list of news items for one channel code, loaded a page at a time through
 * NewsListService. start passes the code and title as extras, and handleIntentExtras reads them.
 * initListener builds the views, initData loads page 1 into a multi-state page, and initView wires
 * load-more, pull-to-refresh and the back button. The field page is shared by all three loaders:
 * every non-empty first-page load sets it to 2, and each successful load-more moves it on by one.
 * Paging is done by the adapter's load-more module, while the refresh layout only does
 * pull-to-refresh.
 */
package com.bribevan.huaren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.bribevan.huaren.adapter.CommonListAdapterHuaren;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.entity.ListEntity;
import com.bribevan.huaren.api.entity.NewsListEntityHuaren;
import com.bribevan.huaren.api.service.NewsListService;
import com.bribevan.huaren.base.BaseActivity;
import com.bribevan.huaren.utils.DensityUtils;
import com.bribevan.huaren.view.MyStaggeredManager;
import com.bribevan.huaren.view.TitleBar;
import com.bribevan.huaren.view.GridSpacingItemDecoration;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePage;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePageHelper;
import com.bribevan.huaren.view.muliteStatePage.OnRetryListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import androidx.annotation.NonNull;

import app.resources.ResourceIds;

/**
 *  按频道代码分页加载的资讯列表页面
 */
public class NewsListActivity extends BaseActivity {
    /**
     * Channel code sent with every loadNewsList request; it comes from the "code" extra.
     */
    private String code;
    private String title;
    private TitleBar titleBar;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private NewsListService listService;
    private MultiStatePage stateLayout;
    private CommonListAdapterHuaren adapter;

    /**
     * Number of the next page that load-more will request; page 1 is only ever fetched by initData
     * or pull-to-refresh, which then set this to 2.
     */
    private int page = 1;

    /**
     * Starts this screen; the extra keys must match the ones read back in handleIntentExtras.
     */
    public static void start(Context context, String code, String title) {
        Intent intent = new Intent(context, NewsListActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void initListener() {
        titleBar = findViewById(ResourceIds.DrawableIds2.Ch);
        refreshLayout = findViewById(ResourceIds.DrawableIds2.ce);
        recyclerView = findViewById(ResourceIds.DrawableIds2.Wd);
        // title is read here, so handleIntentExtras must already have run, or title is still null
        // at this point.
        titleBar.setCenterText(title);
        titleBar.setBackgroundColor(getResources().getColor(ResourceIds.LayoutIds.tc));
        refreshLayout = findViewById(ResourceIds.DrawableIds2.ce);
        recyclerView = findViewById(ResourceIds.DrawableIds2.Wd);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setDragRate(0.5f);
        // Load-more on the refresh layout is turned off so that the adapter's load-more module is
        // the only thing that requests further pages.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        adapter = new CommonListAdapterHuaren();
        // With this off, the adapter does not ask for page 2 just because page 1 was too short to
        // fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        recyclerView.setLayoutManager(new MyStaggeredManager(2, RecyclerView.VERTICAL));
        // 设置 RecyclerView 布局间隔
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(DensityUtils.dpToPx(6.0f), true));
        recyclerView.setAdapter(adapter);

        // The state page wraps the refresh layout; its retry action runs initData again, which
        // reloads page 1 from scratch.
        stateLayout = MultiStatePageHelper.bind(refreshLayout, new OnRetryListener() {
            @Override
            public void onRetry(MultiStatePage page) {
                initData();
            }
        });
    }

    @Override
    protected void handleIntentExtras(Bundle bundle) {
        code = bundle.getString("code");
        title = bundle.getString("title");

    }

    @Override
    protected void initData() {
        // A new service is made on each call, including each retry; the load-more and refresh
        // listeners use whichever instance was made last, so initData must run before either of
        // them can fire.
        listService = new NewsListService(this);
        stateLayout.showLoading();
        listService.loadNewsList(code, 1, new ResultCallback<ListEntity<NewsListEntityHuaren>>() {
            @Override
            public void onSuccess(ListEntity<NewsListEntityHuaren> entity) {
                // A non-empty first page shows the content and sets page to 2 so the first
                // load-more asks for page 2; an empty one shows the empty state and leaves page
                // unchanged.
                if (entity.getList().size() > 0) {
                    page = 2;
                    stateLayout.showContent();
                    adapter.setNewInstance(entity.getList());
                    // When page 1 is also the last page, load-more is ended at once so the adapter
                    // never requests page 2.
                    if (entity.isLastPage()) {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                } else {
                    stateLayout.showEmpty();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Only the first-page load switches to the error state; later failures go through
                // the load-more or refresh handlers.
                stateLayout.showError();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.String.U;
    }

    @Override
    protected void initView() {
        // Called by the adapter when the user scrolls to the end of the list; it requests the page
        // number currently held in page.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                listService.loadNewsList(code, page, new ResultCallback<ListEntity<NewsListEntityHuaren>>() {
                    @Override
                    public void onSuccess(ListEntity<NewsListEntityHuaren> entity) {
                        // page moves on for any successful response, even an empty one: after a
                        // successful answer for page 2, page is 3 and the next load-more asks for
                        // page 3, whether or not page 2 held items.
                        page++;
                        if (entity.getList().size() > 0) {
                            adapter.addData(entity.getList());
                            if (entity.isLastPage()) {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                adapter.getLoadMoreModule().loadMoreComplete();
                            }
                        } else if (entity.isLastPage()) {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            // An empty page not flagged as last is reported as a load-more
                            // failure, not as the end of the data.
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // A failed request does not touch page, so the next load-more asks for the
                        // same page again.
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                });
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refresh) {
                // Pull-to-refresh always starts again from page 1.
                listService.loadNewsList(code, 1, new ResultCallback<ListEntity<NewsListEntityHuaren>>() {
                    @Override
                    public void onSuccess(ListEntity<NewsListEntityHuaren> entity) {
                        // Only a non-empty answer replaces the list and resets page to 2; an empty
                        // one just ends the refresh and keeps the list and page as they were.
                        if (entity.getList().size() > 0) {
                            refresh.finishRefresh(true);
                            page = 2;
                            adapter.setNewInstance(entity.getList());
                            if (entity.isLastPage()) {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            }
                        } else {
                            refresh.finishRefresh(true);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Passing false ends the refresh animation as failed; the current list and
                        // page are kept.
                        refresh.finishRefresh(false);
                    }
                });
            }
        });
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The NBS enter and exit calls bracket the click handler so the tracking agent can
                // record it.
                NBSActionInstrumentation.onClickEventEnter(v);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public View getTitleBarView() {
        return titleBar;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Hands each touch event to the NBS gesture tracker before normal dispatch; the result is
        // whatever the base dispatch returns.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Each lifecycle override brackets the super call with NBS begin and end calls; onStop
        // only reports the stop before calling super.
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
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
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
