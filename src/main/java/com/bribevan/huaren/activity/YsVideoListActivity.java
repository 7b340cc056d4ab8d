/*
 * Shows a paged list of video entries for one category code. Pull-to-refresh reloads from page 1,
 * and the adapter's load-more fetches later pages through VideoListService. launch passes the code
 * as an extra, which handleIntentExtras reads. initListener builds the views, adapter and state
 * page; initData shows loading and loads page 1; initView adds the row-tap and back handlers.
 * reloadFirstPage and fetchNextPage share the page counter: the first resets it and sets it to 2
 * on a non-empty result, and the second advances it only after a non-empty page. Tapping a row
 * opens the short-video player screen with the "movies" mark.
 */
package com.bribevan.huaren.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bribevan.huaren.adapter.YsVideoAdapter;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.entity.ListEntity;
import com.bribevan.huaren.api.entity.YsVideoEntity;
import com.bribevan.huaren.api.service.VideoListService;
import com.bribevan.huaren.base.BaseActivity;
import com.bribevan.huaren.view.TitleBar;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePage;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePageHelper;
import com.bribevan.huaren.view.muliteStatePage.OnRetryListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.bribevan.huaren.R;

/**
 * Marks the class for the NBS agent, alongside the manual calls in the lifecycle overrides.
 */
@NBSInstrumented
public class YsVideoListActivity extends BaseActivity {


    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TitleBar titleBar;
    String code;

    /**
     * Created along with the activity, so one instance serves every request from this screen.
     */
    VideoListService dataService = new VideoListService();
    /**
     * Next page to request: 1 at the start of a reload, 2 once page 1 returns rows, then 3, 4 and
     * so on after each non-empty load-more.
     */
    int page = 1;
    YsVideoAdapter adapter;

    List<String> items = new ArrayList<>();
    MultiStatePage stateLayout;


    /**
     * The adapter data is cast to YsVideoEntity; the player screen opens with an empty third
     * argument and the "movies" mark.
     */
    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        YsVideoEntity entry = (YsVideoEntity) baseQuickAdapter.getData().get(i);

        TiktokVideoListActivity.Launcher.launchWithMark(this,entry.getNewsId() , "" ,"movies");
    }

    private void onBackClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        finish();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void loadMore() {
        fetchNextPage();
    }

    private void onRefresh(RefreshLayout layout) {
        reloadFirstPage();
    }

    /**
     * Serves the first load, pull-to-refresh and the state page's retry. page is set back to 1
     * before the request is sent.
     */
    private void reloadFirstPage() {
        page = 1;
        items.clear();
        dataService.fetchVideos(page, code, new ResultCallback<ListEntity<YsVideoEntity>>() {
            @Override
            public void onFailure(Exception e) {
                refreshLayout.finishRefresh();
                // A failed reload shows the error state over the whole list, even if rows from an
                // earlier load are showing. Retry from there calls reloadFirstPage again.
                stateLayout.showError();
            }

            @Override
            public void onSuccess(ListEntity<YsVideoEntity> data) {
                refreshLayout.finishRefresh();
                // A null response, a null list and an empty list all count as empty.
                if (data == null || data.getList() == null || data.getList().size() == 0) {
                    stateLayout.showEmpty();
                } else {
                    stateLayout.showContent();
                    page = 2;
                    // Replaces earlier rows; unlike fetchNextPage, this path sets no load-more
                    // state.
                    adapter.setNewInstance(data.getList());

                }
            }
        });
    }

    /**
     * Requests the page held in page. A failure leaves page as it was, so the adapter's retry asks
     * for the same page.
     */
    private void fetchNextPage() {
        items.clear();
        dataService.fetchVideos(page, code, new ResultCallback<ListEntity<YsVideoEntity>>() {
            @Override
            public void onFailure(Exception e) {
                adapter.getLoadMoreModule().loadMoreFail();
            }

            @Override
            public void onSuccess(ListEntity<YsVideoEntity> data) {
                if (data == null || data.getList() == null || data.getList().size() == 0) {
                    // No last-page flag from the response is read; the first empty or missing page
                    // ends load-more.
                    adapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    page++;
                    // Load-more is re-armed before the rows are appended. page has already moved
                    // on, so the next trigger asks for the following page.
                    adapter.getLoadMoreModule().loadMoreComplete();
                    adapter.addData(data.getList());
                }
            }
        });
    }


    /**
     * The code extra is the only value passed; handleIntentExtras reads it back under the same
     * key.
     */
    public static void launch(Context context, String code) {
        Intent intent = new Intent(context, YsVideoListActivity.class);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    @Override
    protected void initListener() {

        refreshLayout = findViewById(R.id.video_refresh_layout);
        recyclerView = findViewById(R.id.video_recycler_view);
        titleBar = findViewById(R.id.video_title_bar);

        recyclerView.setLayoutManager(new LinearLayoutManager(YsVideoListActivity.this));
        adapter = new YsVideoAdapter();
        // Load-more does not fire while the rows do not fill the screen. The refresh layout's own
        // load-more is turned off below, so this adapter module is the only paging path.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> YsVideoListActivity.this.loadMore());


        recyclerView.setAdapter(adapter);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));

        refreshLayout.setOnRefreshListener(layout ->
                YsVideoListActivity.this.onRefresh(layout)
        );

        // Retry calls reloadFirstPage directly, so unlike initData it does not show the loading
        // state first.
        stateLayout = MultiStatePageHelper.bind(refreshLayout, new OnRetryListener() {
            @Override
            public void onRetry(MultiStatePage multiStatePage) {
                reloadFirstPage();
            }
        });

    }

    @Override
    protected void handleIntentExtras(Bundle bundle) {
        this.code = bundle.getString("code");
    }

    @Override
    protected void initData() {
        // Shows the loading state before the first request. code must already hold the extra,
        // because it is passed to fetchVideos.
        this.stateLayout.showLoading();
        reloadFirstPage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ys_video_list;
    }

    @Override
    protected void initView() {
        // initView uses adapter and titleBar, so initListener must have run before it.
        adapter.setOnItemClickListener((adapter, view, position) ->
                onItemClick(adapter, view, position)
        );
        titleBar.setOnLeftClickListener(view -> {
            onBackClick(view);
        });


    }


    @Override
    public View getTitleBarView() {
        return titleBar;
    }

    /**
     * This and the overrides below only notify the NBS instrumentation agent around the normal
     * framework calls.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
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
