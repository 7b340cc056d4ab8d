/*
 * Shows a paged list of news entries with embedded video for one category code, with
 * pull-to-refresh at the top and adapter-driven load-more at the bottom. launch passes the code
 * and title as extras, and handleIntentExtras stores them. initListener binds the views, builds
 * the adapter and wraps the refresh layout in a multi-state page. initData fetches page 1, and
 * initView attaches the paging, refresh, click and scroll listeners, using the adapter and title
 * bar that initListener created. The page field is shared by all three fetch paths and holds the
 * next page load-more will request. Playback is released when the screen pauses or when the
 * playing row leaves the window.
 */
package com.bribevan.huaren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import cn.jzvd.Jzvd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.bribevan.huaren.adapter.VideoListAdapter;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.entity.ListEntity;
import com.bribevan.huaren.api.entity.NewsListEntityHuaren;
import com.bribevan.huaren.api.service.NewsListService;
import com.bribevan.huaren.base.BaseActivity;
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
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.bribevan.huaren.R;

public class VideoListActivity extends BaseActivity {


    private TitleBar titleBar;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MultiStatePage stateLayout;
    private VideoListAdapter adapter;

    private String code;
    private String title;

    private NewsListService newsService;
    /**
     * Next page number for load-more to request. It starts at 1 and becomes 2 after any non-empty
     * page 1 from initData or refresh. It goes up by one after each load-more response, so a first
     * load followed by two load-mores requests pages 1, 2 and 3 and leaves it at 4.
     */
    private int page = 1;


    /**
     * The keys "code" and "title" must match the ones read back in handleIntentExtras.
     */
    public static void launch(Context context, String code, String title) {
        Intent intent = new Intent(context, VideoListActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void initListener() {

        titleBar = findViewById(R.id.title_bar);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);

        // title is read here, so it holds the launch extra only if handleIntentExtras ran before
        // initListener; otherwise the center text is set from null.
        titleBar.setCenterText(title);
        titleBar.setBackgroundColor(getResources().getColor(R.color.title_bar_background));

        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);

        // Pull-down uses a ClassicsHeader at half drag rate. The refresh layout's own footer
        // loading is switched off, so paging at the bottom is left to the adapter's load-more
        // module.
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setDragRate(0.5f);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        adapter = new VideoListAdapter();
        // With this set to false, the adapter's load-more is not triggered while the loaded rows
        // do not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Wraps the refresh layout in a state page (loading, content, empty, error). Its retry
        // reruns initData, which builds a new service and asks for page 1 again.
        stateLayout = MultiStatePageHelper.bind(refreshLayout, new OnRetryListener() {
            @Override
            public void onRetry(MultiStatePage multiStatePage) {
                initData();
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and frees every Jzvd player whenever this screen leaves the foreground, including
        // when a row opens another screen.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void handleIntentExtras(Bundle bundle) {
        // Neither value is checked. A missing extra leaves code or title null, and code is passed
        // as-is to every loadNewsList call.
        code = bundle.getString("code");
        title = bundle.getString("title");
    }

    @Override
    protected void initData() {
        // A fresh service is created on every call, including each retry. The refresh and
        // load-more listeners read this field, so they need initData to have run before they fire.
        newsService = new NewsListService(this);
        stateLayout.showLoading();

        newsService.loadNewsList(code, 1, new ResultCallback<ListEntity<NewsListEntityHuaren>>() {
            @Override
            public void onFailure(Exception e) {
                stateLayout.showError(new StateCallback<ErrorState2>() {
                    @Override
                    public void onStateShown(ErrorState2 status) {

                    }
                });
            }

            @Override
            public void onSuccess(ListEntity<NewsListEntityHuaren> listData) {
                // getList() is used without a null check, so the response must carry a list; a
                // size of 0 leads to the empty state rather than content.
                if (listData.getList().size() > 0) {
                    // Page 1 is now shown, so the next load-more asks for page 2.
                    page = 2;

                    stateLayout.showContent();
                    // setNewInstance replaces the adapter's data with this list instead of
                    // appending to it.
                    adapter.setNewInstance(listData.getList());

                    // A last page marks load-more as ended so no further requests fire; otherwise
                    // load-more stays armed for page 2.
                    if (listData.isLastPage()) {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }

                } else {
                    stateLayout.showEmpty(new StateCallback<EmptyState>() {
                        @Override
                        public void onStateShown(EmptyState status) {

                        }
                    });
                }

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_list;
    }

    @Override
    protected void initView() {
        // Fires when the list is scrolled to its end. It requests the page held in page and moves
        // the counter on once a successful response arrives.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {


                newsService.loadNewsList(code, page, new ResultCallback<ListEntity<NewsListEntityHuaren>>() {
                    @Override
                    public void onFailure(Exception e) {
                        // On failure page is not advanced, so the adapter's retry asks for the
                        // same page again.
                        adapter.getLoadMoreModule().loadMoreFail();
                    }

                    @Override
                    public void onSuccess(ListEntity<NewsListEntityHuaren> listData) {
                        // The page advances even when the list is empty. An empty page not flagged
                        // as last is reported as a failure, so a retry asks for the following page.
                        page++;
                        if (listData.getList().size() > 0) {

                            // New rows are appended after the existing ones.
                            adapter.addData(listData.getList());

                            if (listData.isLastPage()) {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                // loadMoreComplete re-arms load-more, so the next scroll to the
                                // end fetches the new value of page.
                                adapter.getLoadMoreModule().loadMoreComplete();
                            }

                        } else if (listData.isLastPage()) {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            adapter.getLoadMoreModule().loadMoreFail();
                        }

                    }
                });


            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {

                // Refresh always asks for page 1 and does not clear the list first. If page 1
                // comes back empty, the old list and page counter stay, and the refresh is still
                // marked finished.
                newsService.loadNewsList(code, 1, new ResultCallback<ListEntity<NewsListEntityHuaren>>() {
                    @Override
                    public void onFailure(Exception e) {
                        // false tells the header the refresh did not succeed; the list and page
                        // are left untouched.
                        layout.finishRefresh(false);
                    }

                    @Override
                    public void onSuccess(ListEntity<NewsListEntityHuaren> listData) {
                        if (listData.getList().size() > 0) {

                            layout.finishRefresh(true);

                            // Resets paging so the next load-more follows on from the fresh page
                            // 1.
                            page = 2;

                            // Replaces everything loaded so far with the fresh page 1, dropping
                            // rows from later pages.
                            adapter.setNewInstance(listData.getList());

                            if (listData.isLastPage()) {
                                // Only the last-page case changes load-more here; otherwise the
                                // module keeps whatever state it had before the refresh.
                                adapter.getLoadMoreModule().loadMoreEnd();
                            }
                        } else {
                            layout.finishRefresh(true);
                        }

                    }
                });
            }
        });

        // The back arrow closes the screen; the enter and exit calls bracket it for the
        // instrumentation agent.
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                //当前播放的条目移出屏幕时释放播放器
                Jzvd jzvd = view.findViewById(R.id.video_player);
                // The detached row's player counts as the current one only if its data source
                // contains the URL the global current player is playing. Rows without a player, or
                // times with no current player, are ignored.
                if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    // A current player in full-screen mode is left running even though its row has
                    // scrolled away.
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });


        // Tapping a row opens the short-video player screen for that entry's news id with the
        // "home" mark. The adapter data is cast to NewsListEntityHuaren, so it must hold only that
        // type.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {

                NewsListEntityHuaren entry = (NewsListEntityHuaren) baseQuickAdapter.getData().get(i);
                TiktokVideoListActivity.Launcher.launch(VideoListActivity.this, entry.getNewsId(), "home");
            }
        });

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int i) {

                // Only taps on the row's video_player child are handled, and they go to the same
                // destination as a row tap; other child ids do nothing here.
                if (view.getId() == R.id.video_player) {
                    NewsListEntityHuaren entry = (NewsListEntityHuaren) baseQuickAdapter.getData().get(i);
                    TiktokVideoListActivity.Launcher.launch(VideoListActivity.this, entry.getNewsId(), "home");
                }
            }
        });

    }


    @Override
    public View getTitleBarView() {
        return titleBar;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This and the touch, key and lifecycle overrides below only notify the NBS
        // instrumentation agent around the normal framework calls.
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
