/*
 * Shows a paged list of stories. The first load and each pull-to-refresh fetch page 1 and replace
 * the list. The adapter's load-more fetches the page in pageNumber and appends it. Every page-1
 * success sets pageNumber to 2, and each non-empty later page adds one to it. The first load
 * drives a full-screen loading, error and content page, while refresh and load-more report through
 * the header and the footer. initView creates everything that initData and initListener use, so it
 * must run first.
 */
package com.bribevan.huaren.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.huaren.R;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.bribevan.huaren.adapter.StoryListAdapter;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.entity.ListEntity;
import com.bribevan.huaren.api.entity.StoryListEntity;
import com.bribevan.huaren.api.service.StoryService;
import com.bribevan.huaren.base.BaseFragment;
import com.bribevan.huaren.utils.DensityUtils;
import com.bribevan.huaren.view.CustomLoadMoreView;
import com.bribevan.huaren.view.SpacingItemDecoration;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePage;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePageHelper;
import com.bribevan.huaren.view.muliteStatePage.OnRetryListener;
import com.bribevan.huaren.view.muliteStatePage.StateCallback;
import com.bribevan.huaren.view.muliteStatePage.state.ErrorState2;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public class StoryListFragment extends BaseFragment {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private StoryListAdapter storyAdapter;

    private StoryService storyListService;

    private MultiStatePage stateController;

    /**
     * Next page to request; it holds a usable value only after a page-1 load has succeeded.
     */
    private int pageNumber;

    private SpacingItemDecoration spacingDecoration;

    /**
     * Attaches an empty Bundle so the fragment always has arguments.
     */
    public static StoryListFragment newInstance() {
        Bundle args = new Bundle();
        StoryListFragment fragment = new StoryListFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void handleArguments(Bundle bundle) {

    }

    @Override
    protected void initData() {
        // 加载内容
        stateController.showLoading();

        // First load always asks for page 1; a failure shows the error state, and tapping it
        // repeats this whole method.
        storyListService.loadStoryList(1,new ResultCallback<ListEntity<StoryListEntity>>() {

            @Override
            public void onFailure(Exception e) {
                // The error state's callback does nothing; retrying goes through the
                // OnRetryListener bound in initView.
                stateController.showError(new StateCallback<ErrorState2>() {
                    @Override
                    public void onStateShown(ErrorState2 state) {
                    }
                });
            }

            @Override
            public void onSuccess(ListEntity<StoryListEntity>  entity) {
                // Replaces any earlier items and resets paging, so a retry starts from the first
                // page again.
                stateController.showContent();
                List<StoryListEntity> articles = entity.getList();
                storyAdapter.setNewInstance(articles);
                pageNumber = 2;
            }
        });
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_story_list;
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                storyListService.loadStoryList(1,new ResultCallback<ListEntity<StoryListEntity>>() {

                    @Override
                    public void onFailure(Exception e) {
                        // A failed refresh leaves the items and pageNumber as they were.
                        layout.finishRefresh(false);
                    }

                    @Override
                    public void onSuccess(ListEntity<StoryListEntity>  entity) {
                        List<StoryListEntity> articles = entity.getList();

                        // Applies the same reset as the first load but leaves the state page
                        // alone.
                        storyAdapter.setNewInstance(articles);
                        pageNumber = 2;
                        layout.finishRefresh(true);
                    }
                });
            }
        });
        // 自动加载
        storyAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Trace: after page 1, pageNumber is 2. A non-empty page 2 is appended and
                // pageNumber becomes 3, while an empty page ends paging and leaves it at 2. A
                // failure also leaves it unchanged, so the next attempt asks for the same page.
                storyListService.loadStoryList(pageNumber,new ResultCallback<ListEntity<StoryListEntity> >() {
                    @Override
                    public void onFailure(Exception e) {
                        storyAdapter.getLoadMoreModule().loadMoreFail();
                    }

                    @Override
                    public void onSuccess(ListEntity<StoryListEntity>  entity) {
                        List<StoryListEntity> articles = entity.getList();

                        if (articles.size() > 0) {
                            pageNumber++;
                            storyAdapter.addData(articles);
                            storyAdapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            // 显示没有更多数据
                            storyAdapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);

        refreshLayout.setDragRate(0.5f);
        // Paging at the bottom is left to the adapter's load-more module, so this layout handles
        // only pull-to-refresh.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        // 缺省页面控制器
        stateController = MultiStatePageHelper.bind(refreshLayout, new OnRetryListener() {
            @Override
            public void onRetry(MultiStatePage page) {
                initData();
            }
        });

        // 初始化适配器
        storyAdapter = new StoryListAdapter();
        // 设置加载更多视图
        storyAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        // Load-more does not fire while the items don't fill the screen.
        storyAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);

        // 设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // 设置适配器
        recyclerView.setAdapter(storyAdapter);
        // 添加分割线
        spacingDecoration = new SpacingItemDecoration(context);
        // Draws 15 dp of spacing, converted to pixels, in divider_color between items.
        spacingDecoration.setDivider(R.color.divider_color, DensityUtils.dpToPx(15f));
        recyclerView.addItemDecoration(spacingDecoration);

        storyListService = new StoryService(context,"");
    }
}
