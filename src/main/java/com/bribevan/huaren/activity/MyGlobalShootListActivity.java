/*
 * Loads the list returned by getMyShootList and shows it as a paged RecyclerView, ten items per
 * request. initListener finds the views, creates the adapter and binds the multi-state page whose
 * retry reruns initData. initView wires load-more and the two back controls, and initData fetches
 * the first page. The shared pageIndex field links the first load to the later load-more requests,
 * and both paths change the adapter and state page only on the main thread. The lifecycle
 * overrides bracket the framework callbacks with performance-monitoring calls.
 */
package com.bribevan.huaren.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds;

import io.reactivex.functions.Consumer;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.bribevan.huaren.adapter.MyGlobalShootListAdapter;
import com.bribevan.huaren.api.ResultMapper;
import com.bribevan.huaren.api.RetrofitClient;
import com.bribevan.huaren.api.entity.ListEntity;
import com.bribevan.huaren.api.entity.PhotoDocEntity;
import com.bribevan.huaren.base.BaseActivity;
import com.bribevan.huaren.view.TitleBar;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePage;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePageHelper;
import com.bribevan.huaren.view.muliteStatePage.OnRetryListener;
import com.bribevan.huaren.view.muliteStatePage.state.EmptyState;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MyGlobalShootListActivity extends BaseActivity {

    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private MultiStatePage multiStateLayout;
    /**
     * Next page number to request. It starts at 1 for the first load, is set to 2 once that page
     * has items, and rises by one after each successful load-more, so page 2 is followed by 3 and
     * so on.
     */
    private int pageIndex = 1;
    private MyGlobalShootListAdapter adapter;
    private TextView backText;

    @Override
    protected int getLayoutId() {
        return ResourceIds.String.activity_my_global_shoot_list;
    }

    /**
     * Runs after initListener, which sets adapter, backText and titleBar.
     */
    @Override
    protected void initView() {
        // Called by the adapter's load-more module when the user reaches the end of the list. It
        // requests page pageIndex with size 10 and reports complete, end or fail back to the
        // module, which decides whether load-more fires again.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onLoadMore() {
                RetrofitClient
                        .getInstance()
                        .getApiService()
                        .getMyShootList(pageIndex, 10)
                        .map(new ResultMapper<>())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ListEntity<PhotoDocEntity>>() {
                            @Override
                            public void accept(ListEntity<PhotoDocEntity> entity) throws Exception {
                                // Advances on every successful response, empty pages included, so
                                // the next request asks for the following page. For example, after
                                // page 2 returns, pageIndex becomes 3.
                                pageIndex++;
                                if (entity.getList().size() > 0) {
                                    adapter.addData(entity.getList());
                                    // A last page that has items is still added to the list before
                                    // load-more is closed, so no further page is requested.
                                    if (entity.isLastPage()) {
                                        adapter.getLoadMoreModule().loadMoreEnd();
                                    } else {
                                        adapter.getLoadMoreModule().loadMoreComplete();
                                    }
                                } else if (entity.isLastPage()) {
                                    adapter.getLoadMoreModule().loadMoreEnd();
                                } else {
                                    // An empty page not flagged as last is reported as a load
                                    // failure rather than an end, which keeps the load-more footer
                                    // offering a retry instead of closing the list.
                                    adapter.getLoadMoreModule().loadMoreFail();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // pageIndex is left unchanged here, so a retry from the footer
                                // requests the same page again.
                                adapter.getLoadMoreModule().loadMoreFail();
                            }
                        });
            }
        });
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Closes the activity the same way as backText, with the same instrumentation calls around
        // finish().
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
    @SuppressLint("CheckResult")
    protected void initData() {
        // The loading state is replaced in the callbacks below by content, an empty state or an
        // error state.
        multiStateLayout.showLoading();
        // Requests page pageIndex, which is 1 on the first call. A rerun after an error or an
        // empty result asks for page 1 again, because pageIndex only changes when items arrive.
        RetrofitClient.getInstance().getApiService().getMyShootList(pageIndex, 10).map(new ResultMapper<>()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ListEntity<PhotoDocEntity>>() {
                               @Override
                               public void accept(ListEntity<PhotoDocEntity> entity) throws Exception {
                                   if (entity.getList().size() > 0) {
                                       // the first page is loaded, load-more continues from page 2
                                       pageIndex = 2;
                                       multiStateLayout.showContent();
                                       // setNewInstance replaces any earlier data instead of
                                       // appending to it.
                                       adapter.setNewInstance(entity.getList());
                                       // When the first page is not flagged as last, load-more
                                       // stays open and the listener set in initView fetches page
                                       // 2 once the user scrolls to the end.
                                       if (entity.isLastPage()) {
                                           adapter.getLoadMoreModule().loadMoreEnd();
                                       }
                                   } else {
                                       // An empty first response leaves pageIndex at 1 and shows
                                       // an empty state with its own message and image in place of
                                       // the list.
                                       multiStateLayout.showState(new EmptyState("暂无报料数据", ResourceIds.ResourceIds2.ic_empty_shoot), false);
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   multiStateLayout.showError();
                               }
                           }

                );
    }

    @Override
    protected void handleIntentExtras(Bundle bundle) {

    }

    @Override
    protected void initListener() {
        titleBar = findViewById(ResourceIds.DrawableIds2.title_bar);
        recyclerView = findViewById(ResourceIds.DrawableIds2.recycler_view);
        backText = findViewById(ResourceIds.DrawableIds2.tv_back);
        adapter = new MyGlobalShootListAdapter();
        // With this off, the load-more module is not triggered when the loaded items do not fill
        // the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // bind returns the MultiStatePage that the callbacks switch between loading, content,
        // empty and error states. Its retry reruns initData, which shows loading again and
        // requests page pageIndex.
        multiStateLayout = MultiStatePageHelper.bind(recyclerView, new OnRetryListener() {
            @Override
            public void onRetry(MultiStatePage page) {
                initData();
            }
        });
    }

    @Override
    public View getTitleBarView() {
        return titleBar;
    }

    // Performance monitoring hooks around the activity callbacks
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The gesture instrumentation sees each touch event first, and the normal dispatch result
        // is returned unchanged.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The begin and end calls surround super.onCreate, so the measured span covers the base
        // class's creation work.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key code is recorded; the superclass still handles the key and its result is
        // returned.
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
        // Resume, restart and start follow the same begin, super, end order as onCreate.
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
        // Unlike the other callbacks, stop is reported with a single call made before
        // super.onStop.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

}
