/*
 * Drives a paged news feed that mixes two row layouts, choosing each item's provider by its
 * classify value. Tapping a row first records a read-history entry with the news id, the current
 * time and the item serialized by Gson. It then opens either the news detail screen or the video
 * list, depending on classify. The selectMode flag is read by the providers during bind to show or
 * hide each row's select checkbox, whose clicks reach listeners as child clicks.
 */
package com.bribevan.huaren.adapter;

import app.resources.ResourceIds;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.bribevan.huaren.activity.NewsDetailActivity;
import com.bribevan.huaren.activity.TiktokVideoListActivity;
import com.bribevan.huaren.api.entity.NewsListEntityHuaren;
import com.bribevan.huaren.api.entity.ReadHistoryEntity;
import com.bribevan.huaren.api.service.ReadHistoryService;
import com.google.gson.Gson;

import java.util.List;

public class CommonListAdapterHuaren extends BaseProviderMultiAdapter<NewsListEntityHuaren>
        implements LoadMoreModule {
    /**
     * NewsListItemProvider reads this during bind, so a change shows only on rows bound
     * afterwards.
     */
    private boolean selectMode;

    public boolean getSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public CommonListAdapterHuaren() {
        addItemProvider(new NewsListItemProvider2());
        addItemProvider(new NewsListItemProvider());
        addChildClickViewIds(ResourceIds.DrawableIds2.cb_select);

        this.setOnItemClickListener((adapter, view, position) -> {
            NewsListEntityHuaren entity = (NewsListEntityHuaren) adapter.getData().get(position);

            // History is saved before any navigation, so an item whose classify matches none of
            // the branches below is still recorded but opens nothing.
            ReadHistoryEntity readHistoryEntity = new ReadHistoryEntity();
            readHistoryEntity.setNewsId(entity.getNewsId());
            readHistoryEntity.setTime(System.currentTimeMillis());
            readHistoryEntity.setJson(new Gson().toJson(entity));
            ReadHistoryService readHistoryService = new ReadHistoryService();
            readHistoryService.saveReadHistory(readHistoryEntity);

            String classify = entity.getClassify();
            if (classify.equals("normal") || classify.equals("dynamic") || classify.equals("text")) {
                NewsDetailActivity.startNewsDetail(getContext(), entity.getClassify(), entity.getDetailUrl(),
                        entity.getNewsId(), entity.getTitle(), entity.getShareImg());
            } else if (classify.equals("video")) {
                // Video items open the video list screen for this news id with "home" as the
                // source, while the other handled kinds share the detail screen.
                TiktokVideoListActivity.Launcher.launch(getContext(), entity.getNewsId(), "home");
            } else if (classify.equals("aiKnow")) {
                NewsDetailActivity.startNewsDetail(getContext(), entity.getClassify(), entity.getDetailUrl(),
                        entity.getNewsId(), entity.getTitle(), entity.getShareImg());
            }
        });
    }

    /**
     * Returns 1 for text and aiKnow items, the view type NewsListItemProvider declares, and 0 for
     * every other classify, which goes to the provider registered for type 0.
     */
    @Override
    protected int getItemType(@NonNull List<? extends NewsListEntityHuaren> data, int position) {
        if (data.get(position).getClassify().equals("text")
                || data.get(position).getClassify().equals("aiKnow")) {
            return 1;
        }
        return 0;
    }
}
