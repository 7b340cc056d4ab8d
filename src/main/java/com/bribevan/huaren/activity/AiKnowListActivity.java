/*
 * Shows a two-column staggered list of articles for one knowledge node, identified by the name and
 * level passed in through launch. handleIntentExtras reads those extras, initListener finds the
 * views and builds the adapter and state page, initView attaches the load-more, refresh and back
 * handlers, and initData fetches the first page. All three requests call getNodeNewsList with the
 * same nodeLevel and nodeName and differ only in the page number. pageIndex is the shared paging
 * cursor: a non-empty first page resets it to 2, and each successful load-more advances it. Every
 * request is bound to the DESTROY event and delivers its result on the main thread.
 */
package com.bribevan.huaren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.bribevan.huaren.adapter.CommonListAdapterHuaren;
import com.bribevan.huaren.api.BaseObserver;
import com.bribevan.huaren.api.ResultMapper;
import com.bribevan.huaren.api.RetrofitClient;
import com.bribevan.huaren.api.entity.ListEntity;
import com.bribevan.huaren.api.entity.NewsListEntityHuaren;
import com.bribevan.huaren.api.service.NewsListService;
import com.bribevan.huaren.base.BaseActivity;
import com.bribevan.huaren.utils.DensityUtils;
import com.bribevan.huaren.view.GridSpacingItemDecoration;
import com.bribevan.huaren.view.MyStaggeredManager;
import com.bribevan.huaren.view.TitleBar;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePage;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePageHelper;
import com.bribevan.huaren.view.muliteStatePage.OnRetryListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.bribevan.huaren.R;

/**
 * AI知识点文章列表页
 */
public class AiKnowListActivity extends BaseActivity {


    /**
     * Node identity sent with every list request; it is filled only from the launch extras.
     */
    private String nodeName;
    /**
     * Read with getInt, so it is 0 when the extra is absent.
     */
    private int nodeLevel;


    private TitleBar titleBar;
    /**
     * Text for the title bar; handleIntentExtras has to run before initListener, which puts it on
     * the bar.
     */
    private String title;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Next page to ask for when loading more. Page 1 is always fetched directly by initData and by
     * refresh, which then set this to 2.
     */
    private int pageIndex = 1;
    /**
     * Holds the displayed items and the load-more footer state. It is created in initListener, so
     * initView, which registers the load-more listener on it, has to run afterwards.
     */
    private CommonListAdapterHuaren adapter;
    /**
     * Bound around refreshLayout in initListener; switches between the loading, content, empty and
     * error views for the first load only.
     */
    private MultiStatePage statePage;
    private NewsListService listService;

    /**
     * @param title    标题
     */
    public static void launch(Context context, String nodeName, int nodeLevel, String title) {
        // Packs the three values under the keys handleIntentExtras reads back, so the keys have to
        // match on both sides.
        Intent intent = new Intent(context, AiKnowListActivity.class);
        intent.putExtra("nodeName", nodeName);
        intent.putExtra("title", title);
        intent.putExtra("nodeLevel", nodeLevel);
        context.startActivity(intent);
    }


    /**
     * Looks up and configures the views, and creates the adapter and statePage that initData and
     * initView use, so it has to come first.
     */
    @Override
    protected void initListener() {
        titleBar = findViewById(R.id.title_bar);
        refreshLayout = findViewById(R.id.refresh_connent_view_id);
        recyclerView = findViewById(R.id.recycler_view);
        titleBar.setCenterText(title);
        titleBar.setBackgroundColor(getResources().getColor(R.color.c_transparent));
        refreshLayout = findViewById(R.id.refresh_connent_view_id);
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // Halves how far the content moves relative to the finger during a pull.
        refreshLayout.setDragRate(0.5f);
        // Paging is driven by the adapter's load-more module, so the layout's own load-more stays
        // off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        adapter = new CommonListAdapterHuaren();
        // Keeps load-more from firing when the first page does not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        // Two columns, laid out vertically.
        recyclerView.setLayoutManager(new MyStaggeredManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(DensityUtils.dp2px(6.0f), true));
        recyclerView.setAdapter(adapter);
        // A retry from the error page reruns initData, which shows the loading view again and
        // refetches page 1.
        statePage = MultiStatePageHelper.bind(refreshLayout, new OnRetryListener() {
            @Override
            public void onRetry(MultiStatePage page) {
                initData();
            }
        });
    }

    @Override
    protected void handleIntentExtras(Bundle bundle) {
        // Bundle.getString returns null for a missing key, and that null would then be sent as
        // nodeName.
        nodeName = bundle.getString("nodeName");
        nodeLevel = bundle.getInt("nodeLevel");
        title = bundle.getString("title");
    }

    @Override
    protected void initData() {
        // A new NewsListService is created on every call, including each retry.
        listService = new NewsListService(this);
        statePage.showLoading();
        // Always asks for page 1 at the node's level. The request is disposed on DESTROY, so no
        // callback touches the views after the activity is gone.
        RetrofitClient.getInstance().getApiService().getNodeNewsList(1, nodeLevel, nodeName)
                .map(new ResultMapper<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ListEntity<NewsListEntityHuaren>>() {
                    @Override
                    protected void handleError(Exception e) {
                        // Any failure of the first load replaces the page with the error view,
                        // whose retry calls initData again.
                        statePage.showError();
                    }

                    @Override
                    protected void handleResult(ListEntity<NewsListEntityHuaren> result) {
                        // An empty first page shows the empty view and leaves pageIndex unchanged.
                        if (result.getList().size() > 0) {
                            // Page 1 has been consumed, so the next load-more asks for page 2.
                            pageIndex = 2;
                            statePage.showContent();
                            adapter.setNewInstance(result.getList());
                            // When the server marks page 1 as the last page, the footer goes to
                            // its end state and no further load-more is triggered.
                            if (result.isLastPage())
                                adapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            statePage.showEmpty();
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        // The layout has to contain title_bar, refresh_connent_view_id and recycler_view, which
        // initListener looks up.
        return R.layout.activity_ai_chat_list;
    }

    /**
     * Registers the paging, refresh and back handlers; each of them relies on objects created in
     * initListener.
     */
    @Override
    protected void initView() {
        // Requests page pageIndex at the node's level. For example, after the first load
        // pageIndex is 2; a successful response raises it to 3.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                RetrofitClient.getInstance().getApiService().getNodeNewsList(pageIndex, nodeLevel, nodeName)
                        .map(new ResultMapper<>())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<ListEntity<NewsListEntityHuaren>>() {
                    @Override
                    protected void handleError(Exception e) {
                        // pageIndex is not advanced on failure, so the next attempt asks for the
                        // same page again.
                        adapter.getLoadMoreModule().loadMoreFail();
                    }

                    @Override
                    public void handleResult(ListEntity<NewsListEntityHuaren> listEntity) {
                        // Advanced on every successful response, even an empty one, before the
                        // items are checked.
                        pageIndex++;
                        if (listEntity.getList().size() > 0) {
                            // Appends rather than replaces, so earlier pages stay in the list.
                            adapter.addData(listEntity.getList());
                            if (listEntity.isLastPage()) {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                // Re-arms the footer so that reaching the end of the list triggers
                                // the next page.
                                adapter.getLoadMoreModule().loadMoreComplete();
                            }
                        } else if (listEntity.isLastPage()) {
                            // An empty final page ends the list without adding any items.
                            adapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            // An empty page not flagged as last is reported as a load failure,
                            // which leaves a retry affordance instead of ending the list.
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                    }
                });
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout layout) {
                RetrofitClient.getInstance().getApiService().getNodeNewsList(1, nodeLevel, nodeName)
                        .map(new ResultMapper<>())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<ListEntity<NewsListEntityHuaren>>() {
                    @Override
                    protected void handleError(Exception e) {
                        // A failed refresh only closes the header in its failure state; the list
                        // and pageIndex stay as they were.
                        layout.finishRefresh(false);
                    }

                    @Override
                    protected void handleResult(ListEntity<NewsListEntityHuaren> result) {

                        // If the refreshed page is empty, the old items and paging stay in place,
                        // and the refresh is still marked finished.
                        if (result.getList().size() > 0) {
                            layout.finishRefresh(true);
                            // Same reset as in initData: page 1 replaces the whole list and the
                            // next load-more asks for page 2.
                            pageIndex = 2;
                            adapter.setNewInstance(result.getList());
                            if (result.isLastPage())
                                adapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            layout.finishRefresh(true);
                        }
                    }
                });
            }
        });
        // The left title-bar button closes the page; the NBS calls wrap the click for
        // instrumentation.
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    @Override
    public View getTitleBarView() {
        // titleBar is assigned in initListener, so this returns null before then.
        return titleBar;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Passes each touch to the gesture instrumentation before normal dispatch.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Each lifecycle override from here on brackets the super call with NBS begin and end
        // calls and otherwise keeps the default behavior.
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
        // Stop is reported once, before super, instead of with the begin and end pair the other
        // hooks use.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
