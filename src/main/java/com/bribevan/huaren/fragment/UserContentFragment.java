/*
 * Shows one user's content items in a two-column staggered grid, loaded page by page, with a
 * loading, empty, error or content state around the list. initData and refreshData request page 1
 * and set the state view. The load-more listener requests further pages through LoadMoreCallback,
 * which appends to adapter and advances page. Tapping an item records it in read history, then
 * opens a detail screen or a video list depending on its classify value. adapter and page are
 * package-visible so LoadMoreCallback can use them.
 */
package com.bribevan.huaren.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.resources.ResourceIds;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.bribevan.huaren.activity.NewsDetailActivity;
import com.bribevan.huaren.activity.TiktokVideoListActivity;
import com.bribevan.huaren.adapter.CommonListAdapterHuaren;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.entity.ListEntity;
import com.bribevan.huaren.api.entity.NewsListEntityHuaren;
import com.bribevan.huaren.api.entity.ReadHistoryEntity;
import com.bribevan.huaren.api.service.ReadHistoryService;
import com.bribevan.huaren.api.service.UserService;
import com.bribevan.huaren.base.BaseFragment;
import com.bribevan.huaren.view.GridSpacingItemDecoration;
import com.bribevan.huaren.view.MyStaggeredManager;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePage;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePageHelper;
import com.bribevan.huaren.view.muliteStatePage.OnRetryListener;
import com.bribevan.huaren.view.muliteStatePage.StateCallback;
import com.bribevan.huaren.view.muliteStatePage.state.EmptyState;
import com.bribevan.huaren.view.muliteStatePage.state.ErrorState2;
import com.bribevan.huaren.utils.DensityUtils;
import com.google.gson.Gson;

import androidx.annotation.NonNull;

public class UserContentFragment extends BaseFragment {
    private RecyclerView recyclerView;
//    个人主页

    CommonListAdapterHuaren adapter;

    /**
     * Holds the number of the next page to request. It is set to 2 after a non-empty first page
     * and advanced by LoadMoreCallback after each next-page reply.
     */
    int page;
    /**
     * handleArguments overwrites type and uid with getString results, which are null for missing
     * keys.
     */
    private String type = "all";
    private String uid = "";
    private MultiStatePage stateLayout;
    private EmptyState emptyState;
    private UserService newsService;

    /**
     * Packs type and uid under the keys that handleArguments reads.
     */
    public static UserContentFragment newInstance(String type, String uid) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("uid", uid);
        UserContentFragment fragment = new UserContentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void handleArguments(@NonNull Bundle arguments) {
        type = arguments.getString("type");
        uid = arguments.getString("uid");
    }

    @Override
    protected void initData() {
        // The service is recreated on every call, including retries from the error state.
        newsService = new UserService(context);
        stateLayout.showLoading();
        newsService.loadUserNewsList(1, uid, type, new ResultCallback<ListEntity<NewsListEntityHuaren>>() {
            @Override
            public void onSuccess(ListEntity<NewsListEntityHuaren> newsListEntityListEntity) {
                // A non-empty first page shows the list and sets the next page to 2. An empty one
                // shows the empty state and leaves page unchanged.
                if (newsListEntityListEntity.getList().size() > 0) {
                    page = 2;
                    stateLayout.showContent();
                    adapter.setNewInstance(newsListEntityListEntity.getList());
                    // When the first page is also the last, load-more is closed at once so no
                    // second request is made.
                    if (newsListEntityListEntity.isLastPage()) {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                } else {
                    stateLayout.showEmpty(new StateCallback<EmptyState>() {
                        @Override
                        public void onStateShown(EmptyState emptyState) {

                        }
                    });
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A failure shows the error state, whose retry action calls initData again.
                stateLayout.showError(new StateCallback<ErrorState2>() {
                    @Override
                    public void onStateShown(ErrorState2 errorState2) {

                    }
                });
            }
        });
    }


    /**
     * Requests the page number stored in page. LoadMoreCallback then advances it and updates the
     * load-more state.
     */
    private void loadNextPage() {
        newsService.loadUserNewsList(page, uid, type, new LoadMoreCallback(this));
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.String.fragment_user_content;
    }

    @Override
    protected void initListener() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadNextPage);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // The tapped item is looked up by position in the adapter's current data.
                NewsListEntityHuaren model = (NewsListEntityHuaren) baseQuickAdapter.getData().get(i);
                ReadHistoryEntity readHistoryEntity = new ReadHistoryEntity();
                readHistoryEntity.setNewsId(model.getNewsId());
                // The read history entry stores the item id, the tap time in milliseconds and the
                // whole item serialized to JSON with Gson. It is saved for every tapped item,
                // whatever its classify value.
                readHistoryEntity.setTime(System.currentTimeMillis());
                String json = new Gson().toJson(model);
                readHistoryEntity.setJson(json);
                ReadHistoryService historyService = new ReadHistoryService();
                historyService.saveReadHistory(readHistoryEntity);
                String classify = model.getClassify();
                // normal, dynamic and text items open the detail screen, and video items open the
                // video list. Any other value does nothing after the history save.
                if (classify.equals("normal") || classify.equals("dynamic") || classify.equals("text")) {

                    String detailUrl = model.getDetailUrl();
                    // A fPage=personal parameter is appended only when uid is null or empty. It is
                    // joined with & if the URL already has a query: "/n" becomes
                    // "/n?fPage=personal", and "/n?id=3" becomes "/n?id=3&fPage=personal".
                    if (TextUtils.isEmpty(uid)) {
                        if (detailUrl.contains("?")) {
                            detailUrl = detailUrl + "&fPage=personal";
                        } else {
                            detailUrl = detailUrl + "?fPage=personal";
                        }
                    }
                    NewsDetailActivity.startNewsDetail(getContext(), model.getClassify(), detailUrl, model.getNewsId(), model.getTitle(), model.getShareImg());
                } else if (classify.equals("video")) {
                    TiktokVideoListActivity.Launcher.launch(getContext(), model.getNewsId(), "home");
                }
            }
        });
    }

    @Override
    protected void initView(View root) {
        recyclerView = root.findViewById(ResourceIds.DrawableIds2.recycler_view);
        adapter = new CommonListAdapterHuaren();
        // Load-more is not triggered automatically when the loaded items do not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        final StaggeredGridLayoutManager layoutManager = new MyStaggeredManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new GridSpacingItemDecoration(DensityUtils.dp2px(6), true));

        recyclerView.setAdapter(adapter);
        // Wraps the list in a state view whose retry action reruns initData.
        stateLayout = MultiStatePageHelper.bind(recyclerView, new OnRetryListener() {
            @Override
            public void onRetry(MultiStatePage multiStatePage) {
                initData();
            }
        });
    }

    /**
     * Returns without doing anything unless isAdded() is true. It also relies on initData having
     * already set newsService.
     */
    public void refreshData() {
        if (!isAdded()) {
            return;
        }
        stateLayout.showLoading();
        newsService.loadUserNewsList(1, uid, type, new ResultCallback<ListEntity<NewsListEntityHuaren>>() {
            @Override
            public void onSuccess(ListEntity<NewsListEntityHuaren> newsListEntityListEntity) {
                // Content is shown first and then replaced by the empty state when the list is
                // empty. As in initData, page is reset to 2 only for a non-empty reply.
                stateLayout.showContent();
                if (newsListEntityListEntity.getList().size() > 0) {
                    page = 2;
                    adapter.setNewInstance(newsListEntityListEntity.getList());
                    if (newsListEntityListEntity.isLastPage()) {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                } else {
                    stateLayout.showEmpty();
                }
            }

            @Override
            public void onFailure(Exception e) {
                stateLayout.showError();
            }
        });
    }
}
