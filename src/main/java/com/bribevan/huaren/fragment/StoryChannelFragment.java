/*
 * Shows one channel's story list with pull-to-refresh and paged loading, plus a horizontal strip
 * of recommended subjects as a list header when the server returns any. initView builds the
 * refresh layout, a state page bound to it, the adapter and a StoryService for channelCode.
 * initData shows the loading state, requests page 1 and then shows either the content or an error
 * state whose retry calls initData again. Refresh reloads page 1 and rebuilds the header, and the
 * adapter's load-more module fetches nextPage. Both first-page paths reset nextPage to 2, and only
 * a non-empty later page advances it.
 */
package com.bribevan.huaren.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribevan.huaren.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bribevan.huaren.adapter.RecommendSubjectAdapter;
import com.bribevan.huaren.adapter.StoryListAdapter;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.entity.RecommendSubjectEntity;
import com.bribevan.huaren.api.entity.StoryListEntity;
import com.bribevan.huaren.api.entity.WrapStoryList;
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public class StoryChannelFragment extends BaseFragment {
    private String channelCode;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MultiStatePage stateManager;
    private StoryListAdapter storyAdapter;
    /**
     * Page number the next load-more request asks for; it stays unchanged when a load fails, so
     * the next attempt retries the same page.
     */
    private int nextPage;
    private StoryService storyService;
    /**
     * Spacing between rows; its header count must match whether a recommend header exists, so the
     * callbacks set it each time before attaching it.
     */
    private SpacingItemDecoration subjectDecoration;

    /**
     * Stores the code in the arguments bundle under channelCode, which handleArguments reads back
     * into the field.
     */
    public static StoryChannelFragment newInstance(String channelCode) {
        Bundle args = new Bundle();
        args.putString("channelCode", channelCode);
        StoryChannelFragment fragment = new StoryChannelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void handleArguments(Bundle args) {
        this.channelCode = args.getString("channelCode");
    }

    /**
     * Builds a new header with its own horizontal adapter for the subjects and attaches it above
     * the stories; the callers set the decoration's header count, not this method.
     */
    private void addRecommendHeader(List<RecommendSubjectEntity> recommendList) {
        View headerView = LayoutInflater.from(context).inflate(R.layout.header_recommend_story, null);
        RecyclerView recommendRecyclerView = headerView.findViewById(R.id.recycler_view);
        recommendRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        BaseQuickAdapter<RecommendSubjectEntity, BaseViewHolder> recommendAdapter = new RecommendSubjectAdapter();
        recommendAdapter.setNewInstance(recommendList);
        recommendRecyclerView.setAdapter(recommendAdapter);
        storyAdapter.addHeaderView(headerView);
    }

    @Override
    protected void initData() {
        stateManager.showLoading();
        storyService.loadStoryListWithRecommend(1, new ResultCallback<WrapStoryList>() {
            @Override
            public void onFailure(Exception e) {
                stateManager.showError(new StateCallback<ErrorState2>(){

                    @Override
                    public void onStateShown(ErrorState2 state) {
                    }
                });
            }

            @Override
            public void onSuccess(WrapStoryList result) {
                stateManager.showContent();
                List<StoryListEntity> storyList = result.getStoryList().getList();
                List<RecommendSubjectEntity> recommendList = result.getRecommendSubjectList();
                // A null or empty recommend list adds no header, so the decoration is told there
                // are no header rows.
                if (recommendList != null && recommendList.size() > 0) {
                    addRecommendHeader(recommendList);
                    subjectDecoration.setHeaderCount(1);
                } else {
                    subjectDecoration.setHeaderCount(0);
                }
                recyclerView.addItemDecoration(subjectDecoration);
                storyAdapter.setNewInstance(storyList);
                // Page 1 has just been shown, so the next load-more asks for page 2.
                nextPage = 2;

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_channel_story;
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                storyService.loadStoryListWithRecommend(1, new ResultCallback<WrapStoryList>() {
                    @Override
                    public void onFailure(Exception e) {
                        layout.finishRefresh(false);
                    }

                    @Override
                    public void onSuccess(WrapStoryList result) {
                        // The decoration is detached first and reattached after its header count
                        // is updated, so it is never attached twice.
                        recyclerView.removeItemDecoration(subjectDecoration);
                        List<StoryListEntity> storyList = result.getStoryList().getList();
                        List<RecommendSubjectEntity> recommendList = result.getRecommendSubjectList();
                        if (recommendList != null && recommendList.size() > 0) {
                            // Existing headers are cleared before the new one is added, so
                            // repeated refreshes keep a single recommend header.
                            storyAdapter.removeAllHeaderView();
                            addRecommendHeader(recommendList);
                            subjectDecoration.setHeaderCount(1);
                        } else {
                            subjectDecoration.setHeaderCount(0);
                        }
                        recyclerView.addItemDecoration(subjectDecoration);
                        storyAdapter.setNewInstance(storyList);
                        nextPage = 2;
                        layout.finishRefresh(true);

                    }
                });
            }
        });
        storyAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                storyService.loadStoryListWithRecommend(nextPage, new ResultCallback<WrapStoryList>() {
                    @Override
                    public void onFailure(Exception e) {
                        storyAdapter.getLoadMoreModule().loadMoreFail();
                    }

                    @Override
                    public void onSuccess(WrapStoryList result) {
                        List<StoryListEntity> list = result.getStoryList().getList();
                        // An empty page ends paging, and a non-empty one is appended and advances
                        // the counter; after a refresh, for example, the first load-more asks for
                        // page 2 and, if that returns items, the next asks for page 3.
                        if (list.size() > 0) {
                            nextPage++;
                            storyAdapter.addData(list);
                            storyAdapter.getLoadMoreModule().loadMoreComplete();
                        } else {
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
        // The layout's own load-more is turned off; paging comes from the adapter's load-more
        // module, and this layout handles only pull-to-refresh.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        // Tapping the error state reruns the whole first-page load, including the loading state.
        stateManager = MultiStatePageHelper.bind(refreshLayout, new OnRetryListener() {
            @Override
            public void onRetry(MultiStatePage page) {
                initData(); // 点击重试按钮重新加载
            }
        });
        storyAdapter = new StoryListAdapter();
        storyAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        // With this set to false, load-more is not triggered while the first page does not fill
        // the screen.
        storyAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(storyAdapter);
        subjectDecoration = new SpacingItemDecoration(context);
        subjectDecoration.setDivider(R.color.divider, DensityUtils.dp2px(15.0F));
        // The service is built with channelCode, so handleArguments must have set it before
        // initView runs; initData and both listeners then use this one instance.
        storyService = new StoryService(context, channelCode);
    }
}
