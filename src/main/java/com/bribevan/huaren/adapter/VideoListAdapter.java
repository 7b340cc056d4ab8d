/*
 * Binds news videos to inline players in a paged list: each row sets up the player with the video
 * URL and title, loads the poster, and fills the publish time and author. Tapping the poster opens
 * TiktokVideoListActivity for that story instead of playing in place.
 */
package com.bribevan.huaren.adapter;

import android.view.View;

import com.bribevan.huaren.R;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bribevan.huaren.activity.TiktokVideoListActivity;
import com.bribevan.huaren.api.entity.NewsListEntityHuaren;
import com.bribevan.huaren.app.FullscreenPlayerActivity;
import com.bribevan.huaren.utils.DateUtils;
import com.bribevan.huaren.utils.StringUtil;
import com.bribevan.huaren.view.ListVideoPlayer;

public class VideoListAdapter extends BaseQuickAdapter<NewsListEntityHuaren, BaseViewHolder> implements LoadMoreModule {
    public VideoListAdapter() {
        super(R.layout.item_video);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, NewsListEntityHuaren item) {
        ListVideoPlayer videoPlayer = holder.getView(R.id.video_player);
        // FullscreenPlayerActivity is passed as the class the player uses for full screen.
        videoPlayer.setUp(item.getVideoUrl(), item.getTitle(), 0, FullscreenPlayerActivity.class);
        videoPlayer.titleTextView.setVisibility(View.VISIBLE);
        videoPlayer.posterImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the story id together with the "home" source string.
                TiktokVideoListActivity.Launcher.launch(getContext(),item.getNewsId(),"home");
            }
        });
        Glide.with(getContext()).load(item.getImg())
                .into(videoPlayer.posterImageView);

        // The title view is set but then hidden, since the player shows the title; the author line
        // is hidden when the author name is empty.
        holder.setText(R.id.tv_title, item.getTitle())
                .setGone(R.id.tv_title, true)
                .setText(R.id.tv_pub_time, DateUtils.iso8061ToDate(item.getPubtime()))
                .setText(R.id.tv_author, item.getAuthorName())
                .setGone(R.id.tv_author, StringUtil.isEmpty(item.getAuthorName()))
        ;
    }
}
