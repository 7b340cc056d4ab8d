/*
 * Shows a row of tabs, one per top-level node fetched from the server, and draws the selected
 * node's three-level tree in a NetworkTopologyView. Tapping a tree node opens a bottom dialog that
 * lists news for that node's name and level. The first page loads with loading and empty states,
 * and later pages come through the adapter's load-more module. The page counter, loading flag, two
 * disposables, adapter and dialog are shared state: showTopicDialog resets them, and dismissing
 * the dialog or destroying the activity cancels the requests. A node tap is dropped if it comes
 * within 500 ms of the last accepted tap or while a first page is loading.
 */
package com.bribevan.huaren.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.resources.ResourceIds;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.bribevan.huaren.adapter.CommonListAdapterHuaren;
import com.bribevan.huaren.api.ResultMapper;
import com.bribevan.huaren.api.RetrofitClient;
import com.bribevan.huaren.api.entity.ListEntity;
import com.bribevan.huaren.api.entity.NewsListEntityHuaren;
import com.bribevan.huaren.api.entity.NodeData;
import com.bribevan.huaren.base.BaseActivity;
import com.bribevan.huaren.utils.DensityUtils;
import com.bribevan.huaren.view.GridSpacingItemDecoration;
import com.bribevan.huaren.view.MyStaggeredManager;
import com.bribevan.huaren.view.NetworkTopologyView;
import com.bribevan.huaren.view.TitleBar;
import com.bribevan.qiaob.widget.tdialog.TDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

@NBSInstrumented
public class NetworkTopologyActivity extends BaseActivity {

    /**
     * Minimum gap in milliseconds between accepted node taps. Taps at 1000 and 1300 leave a gap of
     * 300, so the second is dropped; a tap at 1600 leaves 600 and is accepted.
     */
    private static final long CLICK_INTERVAL = 500;
    private NetworkTopologyView topologyView;
    private LinearLayout tabContainer;

    /**
     * When a tapped tab equals this index, onTabClick skips the rebuild.
     */
    private int selectedIndex = 0;
    /**
     * Filled in the same loop as nodes, so tab i always belongs to nodes.get(i).
     */
    private List<TextView> tabViews = new ArrayList<>();

    // 弹窗相关
    private Disposable requestDisposable;
    /**
     * Each new load-more request replaces this one, and disposeRequests cancels it together with
     * the first-page request.
     */
    private Disposable loadMoreDisposable;

    /**
     * Null until getNodeList succeeds. showMenu indexes it without a null check and is only
     * reached after it is set.
     */
    private List<NodeData> nodes;

    private TDialog dialog;
    private TitleBar titleBar;
    // 加载更多相关
    private int page = 1;
    /**
     * Set at the start of showTopicDialog and cleared when the first-page request finishes or the
     * dialog is dismissed, so a second dialog cannot open meanwhile.
     */
    private boolean loading = false;
    /**
     * Recreated for every dialog. The load-more callbacks read this field, so they always act on
     * the newest dialog's adapter.
     */
    private CommonListAdapterHuaren adapter;
    private long lastClickTime = 0;

    /**
     * Launches the screen with no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, NetworkTopologyActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.String.Z;
    }

    @Override
    protected void initView() {
        // Debounces node taps before a dialog is opened.
        topologyView.setOnNodeClickListener(new NetworkTopologyView.OnNodeClickListener() {
            @Override
            public void onNodeClick(String name, int level, String parentName) {
                long now = System.currentTimeMillis();
                if (now - lastClickTime < CLICK_INTERVAL) {
                    return; // 太快，直接忽略
                }
                // Only accepted taps move the timestamp. With steady taps every 300 ms, taps at 0
                // and 600 are accepted and the one at 300 is dropped.
                lastClickTime = now;
                // 显示弹窗列表
                showTopicDialog(name, level);
            }
        });

        // 标题栏返回点击
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the screen triggers onDestroy, which cancels any open requests.
                NBSActionInstrumentation.onClickEventEnter(v);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * The first-page request is also bound to DESTROY, but the load-more request is not, so
     * disposeRequests is what stops it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposeRequests();
        if (dialog != null && dialog.isVisible()) {
            dialog.dismiss();
        }
    }

    /**
     * Both fields are kept after disposal; on a later call isDisposed is true and the call does
     * nothing.
     */
    private void disposeRequests() {
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        if (loadMoreDisposable != null && !loadMoreDisposable.isDisposed()) {
            loadMoreDisposable.dispose();
        }
    }

    @Override
    protected void initListener() {
        // initView sets listeners on topologyView and titleBar, so these lookups must happen
        // first.
        topologyView = findViewById(ResourceIds.DrawableIds2.Ub);
        tabContainer = findViewById(ResourceIds.DrawableIds2.Dg);
        titleBar = findViewById(ResourceIds.DrawableIds2.Ch);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData() {

        // Bound until DESTROY. On success the list is stored and the tabs are built; errors are
        // ignored, leaving the tab row empty.
        RetrofitClient.getInstance().getApiService().getNodeList()
                .map(new ResultMapper<>())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<NodeData>>() {
                    @Override
                    public void accept(List<NodeData> list) throws Exception {
                        nodes = list;
                        buildTabs();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // 忽略错误
                    }
                });
    }

    private void buildTabs() {
        // With no nodes, no tabs or tree are shown.
        if (nodes == null || nodes.isEmpty()) {
            return;
        }

        for (int i = 0; i < nodes.size(); i++) {
            NodeData node = nodes.get(i);
            TextView tab = createTabView(node.name, i);
            tabContainer.addView(tab);
            tabViews.add(tab);
        }

        // Highlights the first tab and draws its tree so the screen opens with content.
        if (!tabViews.isEmpty()) {
            selectTab(0);
            showMenu(0);
        }
    }

    /**
     * index is captured per tab, so each listener reports its own position. setPadding and
     * setMargins take pixels, and setTextSize(float) takes sp.
     */
    private TextView createTabView(String text, final int index) {
        TextView tab = new TextView(this);
        tab.setText(text);
        tab.setPadding(32, 24, 32, 24);
        tab.setTextSize(15);
        tab.setBackground(ContextCompat.getDrawable(this, ResourceIds.ResourceIds2.D9));
        tab.setClickable(true);

        tab.setOnClickListener((View v) -> {
            onTabClick(index, v);
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 16, 0);
        tab.setLayoutParams(params);

        return tab;
    }

    /**
     * Tapping the already-selected tab does nothing.
     */
    private void onTabClick(int index, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (selectedIndex != index) {
            selectTab(index);
            showMenu(index);

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * setSelected drives the tab background's state. The selected tab gets white text and all the
     * others black.
     */
    private void selectTab(int index) {
        selectedIndex = index;

        for (int i = 0; i < tabViews.size(); i++) {
            TextView tab = tabViews.get(i);
            if (i == index) {
                tab.setSelected(true);
                tab.setTextColor(Color.WHITE);
            } else {
                tab.setSelected(false);
                tab.setTextColor(Color.parseColor("#000000"));
            }
        }
    }


    /**
     * An out-of-range index is ignored. A single root goes into the list, and deeper levels hang
     * off children with parent links back. For example, node A with second level B, which has
     * third level [C, D], gives the list [A], with A.children = [B] and B.children = [C, D]; C's
     * parent is B. Each level gets its own color.
     */
    private void showMenu(final int index) {
        if (index >= 0 && index < nodes.size()) {
            NodeData node = nodes.get(index);
            List<NetworkTopologyView.TopologyNode> topologyNodes = new ArrayList<>();

            // 一级节点
            NetworkTopologyView.TopologyNode level1Node = new NetworkTopologyView.TopologyNode(
                    node.name, Color.parseColor("#4CAF50")
            );
            topologyNodes.add(level1Node);

            // 二级节点
            if (node.secondLevel != null) {
                for (NodeData.SecondLevel level2 : node.secondLevel) {
                    NetworkTopologyView.TopologyNode level2Node = new NetworkTopologyView.TopologyNode(
                            level2.name, Color.parseColor("#2196F3")
                    );
                    level2Node.parent = level1Node;
                    level1Node.children.add(level2Node);

                    // 三级节点
                    if (level2.thirdLevel != null) {
                        for (String level3Name : level2.thirdLevel) {
                            NetworkTopologyView.TopologyNode level3Node = new NetworkTopologyView.TopologyNode(
                                    level3Name, Color.parseColor("#FF9800")
                            );
                            level3Node.parent = level2Node;
                            level2Node.children.add(level3Node);
                        }
                    }
                }
            }

            // Replaces the view's items with the new root.
            topologyView.setMenuItems(topologyNodes);
        }
    }


    /**
     * key is the tapped node's name and level its depth from the view. Both go to every page
     * request for this dialog.
     */
    private void showTopicDialog(String key, int level) {
        if (loading) return;

        // Earlier requests are cancelled before page and loading are reset, so stale responses
        // cannot advance the new counter.
        disposeRequests();
        if (dialog != null && dialog.isVisible()) {
            dialog.dismiss();
        }

        // The first request uses page 1, and a successful first load moves it to 2.
        page = 1;
        loading = true;

        // This inflated view is handed to the dialog through setDialogView, so the lookups below
        // reach the views that are shown.
        View contentView = View.inflate(this, ResourceIds.String.V0, null);
        TextView titleTextView = contentView.findViewById(ResourceIds.DrawableIds2.Jk);
        titleTextView.setText(key);

        RecyclerView recyclerView = contentView.findViewById(ResourceIds.DrawableIds2.Yd);
        View loadingView = contentView.findViewById(ResourceIds.DrawableIds2.t9);
        View emptyView = contentView.findViewById(ResourceIds.DrawableIds2.o9);

        // A two-column staggered grid with 6 dp spacing, converted to pixels.
        recyclerView.setLayoutManager(new MyStaggeredManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(DensityUtils.dp2px(6.0F), true));

        adapter = new CommonListAdapterHuaren();
        recyclerView.setAdapter(adapter);

        // 加载更多
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            @SuppressLint("CheckResult")
            public void onLoadMore() {
                // Cancels any earlier page request so at most one load-more request is in flight.
                if (loadMoreDisposable != null && !loadMoreDisposable.isDisposed()) {
                    loadMoreDisposable.dispose();
                }
                // Not bound to the activity lifecycle; dismissing the dialog or destroying the
                // activity cancels it through disposeRequests.
                loadMoreDisposable = RetrofitClient.getInstance()
                        .getApiService()
                        .getNodeNewsList(page, level, key)
                        .map(new ResultMapper<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ListEntity<NewsListEntityHuaren>>() {
                            @Override
                            public void accept(ListEntity<NewsListEntityHuaren> e) throws Exception {
                                // Advances after every successful response, even an empty one.
                                // After a first load the counter is 2; the first load-more fetches
                                // 2 and leaves 3.
                                page++;
                                // A non-empty page is appended, then load-more either ends on the
                                // last page or is marked complete so it can fire again.
                                if (!e.getList().isEmpty()) {
                                    adapter.addData(e.getList());
                                    if (e.isLastPage()) {
                                        adapter.getLoadMoreModule().loadMoreEnd();
                                    } else {
                                        adapter.getLoadMoreModule().loadMoreComplete();
                                    }
                                } else if (e.isLastPage()) {
                                    adapter.getLoadMoreModule().loadMoreEnd();
                                } else {
                                    // An empty page not flagged as last is reported as a load
                                    // failure rather than as the end of the list.
                                    adapter.getLoadMoreModule().loadMoreFail();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // page is not advanced, so the retry asks for the same page.
                                adapter.getLoadMoreModule().loadMoreFail();
                            }
                        });
            }
        });

        // 显示弹窗
        if (dialog != null) {
            // Dismisses any earlier dialog, visible or not, before it is replaced.
            dialog.dismiss();
        }

        // Anchored to the bottom at full width and half the screen height. Its dismiss listener
        // cancels the requests and clears loading.
        dialog = new com.bribevan.qiaob.widget.tdialog.TDialog.TDialogBuilder(this.getSupportFragmentManager())
                .setLayoutRes(ResourceIds.String.V0)
                .setScreenWidthAspect(this, 1.0F)
                .setScreenHeightAspect(this, 0.5F)
                .setGravity(Gravity.BOTTOM)
                .setDialogView(contentView)
                .setOnDismissListener(this::onDialogDismiss)
                .create();

        dialog.show();

        // Shows only the loading view until the first page answers.
        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        // 首次加载
        requestDisposable = RetrofitClient.getInstance()
                .getApiService()
                .getNodeNewsList(page, level, key)
                .map(new ResultMapper<>())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::onRequestFinished)
                .subscribe(new Consumer<ListEntity<NewsListEntityHuaren>>() {
                    @Override
                    public void accept(ListEntity<NewsListEntityHuaren> listData) throws Exception {
                        // The first-page request is bound to DESTROY, and its doFinally clears
                        // loading on success, error or cancellation.
                        if (loadingView != null) loadingView.setVisibility(View.GONE);
                        // A null or empty list shows the empty view, and page stays 1.
                        if (listData.getList() != null && !listData.getList().isEmpty()) {
                            if (recyclerView != null) recyclerView.setVisibility(View.VISIBLE);
                            if (emptyView != null) emptyView.setVisibility(View.GONE);
                            adapter.setNewInstance(listData.getList());
                            // Page 1 is loaded, so load-more continues from 2. A last page ends
                            // load-more at once, so no further request fires.
                            page = 2;
                            if (listData.isLastPage()) {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            }
                        } else {
                            if (recyclerView != null) recyclerView.setVisibility(View.GONE);
                            if (emptyView != null) emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error the list stays hidden and the empty view is shown with a retry
                        // toast.
                        if (loadingView != null) loadingView.setVisibility(View.GONE);
                        if (emptyView != null) emptyView.setVisibility(View.VISIBLE);
                        Toast.makeText(NetworkTopologyActivity.this, "数据加载失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Called by doFinally after success, error or disposal, so loading is cleared in every case.
     */
    private void onRequestFinished() throws Exception {
        loading = false;
    }

    /**
     * Disposing the first-page request also fires its doFinally. Clearing loading here covers a
     * load-more request, which has no doFinally.
     */
    private void onDialogDismiss(DialogInterface dialogInterface) {
        disposeRequests();
        loading = false;
    }
    /**
     * Supplies the title bar for the base class.
     */
    @Override
    public View getTitleBarView() {
        return titleBar;
    }
    /**
     * Reports the gesture to instrumentation before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The begin call runs before super and the end call after it, so the measured span covers the
     * base class's setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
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

    /**
     * Only one hook is made, placed before super.onStop.
     */
    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

}
