/*
 * Shows one news channel as a two-column staggered grid, loading pages from NewsListService for a
 * channel code and site id taken from the fragment arguments. initView builds the adapter, the
 * grid and the MultiStatePage that wraps the list. initData creates newsService and loads page 1,
 * switching between loading, content, empty and error states. initListener fetches later pages
 * through the adapter's load-more module, and refresh reloads page 1. Load-more and refresh use
 * newsService, so initData must have run before either is triggered.
 */
package com.bribevan.huaren.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.bribevan.huaren.adapter.CommonListAdapterHuaren;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.entity.ListEntity;
import com.bribevan.huaren.api.entity.NewsListEntityHuaren;
import com.bribevan.huaren.api.service.NewsListService;
import com.bribevan.huaren.base.BaseFragment;
import com.bribevan.huaren.view.CustomLoadMoreView;
import com.bribevan.huaren.view.GridSpacingItemDecoration;
import com.bribevan.huaren.view.MyStaggeredManager;
import com.bribevan.huaren.utils.DensityUtils;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePage;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePageHelper;
import com.bribevan.huaren.view.muliteStatePage.OnRetryListener;
import com.bribevan.huaren.view.muliteStatePage.StateCallback;
import com.bribevan.huaren.view.muliteStatePage.state.EmptyState;
import com.bribevan.huaren.view.muliteStatePage.state.ErrorState2;
import app.resources.ResourceIds;

public class NewsChannelFragment extends BaseFragment {

    private NewsListService newsService;
    private CommonListAdapterHuaren adapter;
    private RecyclerView recyclerView;
    private MultiStatePage stateLayout;
    private String channelCode;
    /**
     * Defaults to "home" when the arguments carry no site id, as with newInstanceByChannel.
     */
    private String siteId = "home";
    /**
     * Next page to request for load-more: 0 until page 1 loads, then 2, then it goes up by one
     * after each successful load-more response.
     */
    private int page;
    private EmptyState emptyState;

    public static NewsChannelFragment newInstanceByChannel(String channel) {
        Bundle args = new Bundle();
        args.putString("channelCode", channel);
        NewsChannelFragment f = new NewsChannelFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * Sets both keys, so handleArguments uses the given site instead of "home".
     */
    public static NewsChannelFragment newInstanceBySite(String channel, String siteId) {
        Bundle args = new Bundle();
        args.putString("channelCode", channel);
        args.putString("siteId", siteId);
        NewsChannelFragment f = new NewsChannelFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected void handleArguments(@NonNull Bundle arguments) {
        channelCode = arguments.getString("channelCode");
        // handleArguments replaces the field's initial value, so the default is repeated here;
        // without it, a missing "siteId" key would leave siteId null.
        siteId = arguments.getString("siteId", "home");
    }

    @Override
    protected void initData() {
        // newsService is created here rather than in initView, so each retry from the state page
        // builds a new service.
        newsService = new NewsListService(context);

        stateLayout.showLoading();
        newsService.loadFilteredNewsList(siteId, channelCode, 1, new ResultCallback<ListEntity<NewsListEntityHuaren>>() {
            @Override
            public void onSuccess(ListEntity<NewsListEntityHuaren> data) {
                // Page 1 has arrived, so load-more starts at 2; a last page ends load-more at once
                // so the footer asks for nothing more.
                if (data.getList().size() > 0) {
                    page = 2;
                    stateLayout.showContent();
                    adapter.setNewInstance(data.getList());
                    if (data.isLastPage()) {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                } else {
                    // An empty first page shows the empty state and leaves page unchanged.
                    stateLayout.showEmpty(new StateCallback<EmptyState>() {
                        @Override
                        public void onStateShown(EmptyState s) {

                        }
                    });
                }
            }

            @Override
            public void onFailure(Exception e) {
                stateLayout.showError(new StateCallback<ErrorState2>() {
                    @Override
                    public void onStateShown(ErrorState2 s) {

                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.String.fragment_news_channel;
    }

    @Override
    protected void initListener() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                newsService.loadFilteredNewsList(siteId, channelCode, page, new ResultCallback<ListEntity<NewsListEntityHuaren>>() {
                    @Override
                    public void onSuccess(ListEntity<NewsListEntityHuaren> data) {
                        // Advances on every successful response, even an empty one. Example: page
                        // 2 comes back empty and not last, so loadMoreFail is called and the next
                        // attempt requests page 3.
                        ++page;
                        if (data.getList().size() > 0) {
                            adapter.addData(data.getList());
                            if (data.isLastPage()) {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                adapter.getLoadMoreModule().loadMoreComplete();
                            }
                        } else {
                            // An empty page that isn't the last is reported as a failure, so the
                            // footer lets the user try again.
                            if (data.isLastPage()) {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                adapter.getLoadMoreModule().loadMoreFail();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                });
            }
        });
    }

    @Override
    protected void initView(View v) {
        recyclerView = v.findViewById(ResourceIds.DrawableIds2.recycler_view);
        adapter = new CommonListAdapterHuaren();

        //替换默认的加载更多View
        adapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        // Keeps load-more from firing when the first page doesn't fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);

        // 设置瀑布流管理器
        MyStaggeredManager staggeredGridLayoutManager = new MyStaggeredManager(2, StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(DensityUtils.dp2px(6f), true);
        //设置以此分割线
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);

        // Retry from the empty or error page reruns initData, which reloads page 1 from scratch.
        stateLayout = MultiStatePageHelper.bind(recyclerView, new OnRetryListener() {
            @Override
            public void onRetry(MultiStatePage mspPage) {
                // 空白页、失败页重试加载逻辑
                initData();
            }
        });
    }

    /**
     * Reloads page 1 and always ends on the content view. On failure or an empty result the
     * current items stay on screen and page is unchanged.
     */
    public void refresh(){
        stateLayout.showLoading();
        newsService.loadFilteredNewsList(siteId, channelCode, 1, new ResultCallback<ListEntity<NewsListEntityHuaren>>() {
            @Override
            public void onSuccess(ListEntity<NewsListEntityHuaren> data) {
                // Content is shown before the list is checked, so an empty result keeps the
                // previous items visible.
                stateLayout.showContent();
                if (data.getList().size() > 0) {
                    page = 2;
                    adapter.setNewInstance(data.getList());
                    if (data.isLastPage()) {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                stateLayout.showContent();
            }
        });

    }
}
