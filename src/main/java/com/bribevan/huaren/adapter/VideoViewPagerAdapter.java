/*
 * Binds full-screen video pages for a load-more BaseQuickAdapter. For a series item it picks the
 * episode from a play position saved per series in the MINI_VIDEO_PLAY_RECORD store, going back to
 * the first episode once the saved index passes the end; other items play themselves. Each page
 * loads the chosen episode's proxied URL into a JzvdStdTikTok player keyed by episode id, shows
 * like state and count from two preference stores, and shows a collapsed expandable description.
 * Partial rebinds arrive as String payloads, and player completion is passed on to
 * completeListener.
 */
package com.bribevan.huaren.adapter;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.NonNull;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import com.bribevan.huaren.R;

import cn.jzvd.JZDataSource;

import com.arvin.abroads.App;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bribevan.huaren.api.entity.WrapMiniVideoEntity;
import com.bribevan.huaren.app.FullscreenPlayerActivity;
import com.bribevan.huaren.utils.PreferenceUtils;
import com.bribevan.huaren.utils.ScreenUtils;
import com.bribevan.huaren.view.ExpandableTextView;
import com.bribevan.huaren.view.JzvdStdTikTok;

import java.util.List;

public class VideoViewPagerAdapter extends BaseQuickAdapter<WrapMiniVideoEntity, BaseViewHolder> implements LoadMoreModule {

    /**
     * Read when playback completes, so a listener set after binding is still used; null means
     * completion is ignored.
     */
    public JzvdStdTikTok.JzvdCompleteListener completeListener;

    public VideoViewPagerAdapter(Context context) {
        super(R.layout.item_video_pager);
        // Registering these ids lets the adapter's child-click listener receive taps on them.
        addChildClickViewIds(R.id.mTVPL, R.id.mT7, R.id.mLT9, R.id.tv_click_all, R.id.mIV7, R.id.mLL8, R.id.tv_desc );
        // The ids that the two hosts (the series screen and the feed) compare clicks against.
        addChildClickViewIds(R.id.layout_series, R.id.iv_series, R.id.iv_share, R.id.iv_like, R.id.ivVideoIcon, R.id.tvVideoName, R.id.tvVideoDesc, R.id.ivZan, R.id.ivShare);
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder holder, WrapMiniVideoEntity item) {
        WrapMiniVideoEntity entity;
        String desc;
        if (item.isSeries()) {
            holder.setText(R.id.mT8,"看全集");
            holder.setText(R.id.mT8, "看全集")
                    .setBackgroundResource(R.id.mLL8, R.drawable.bg_ripple_text_right_arrow)
                    .setGone(R.id.mIV9,true)
                    .setTextColor(R.id.mT8, Color.parseColor("#ffffffff"));
            // Saved index per series id, 0 if none. With 5 episodes, a saved 3 plays index 3,
            // while a saved 5 fails the size check, is reset to 0 in the store and plays the first
            // episode.
            int pos = PreferenceUtils.getStore("MINI_VIDEO_PLAY_RECORD").getInt(item.getId(), 0);
            if (item.getEpisodeList().size() <= pos) {
                //播放完成了,再次播放的时候播放数据应该是从第一集
                PreferenceUtils.getStore("MINI_VIDEO_PLAY_RECORD").putInt(item.getId(), 0);
                pos = 0;
            }
            // Records on the series item which episode index is being shown.
            item.setCurrentPlayNum(pos);
            entity = item.getEpisodeList().get(pos);
            desc = "第" + entity.getNumber() + "集 | " + item.getDesc();
        } else {
            holder.setText(R.id.mT8,"选集")
                    .setBackgroundResource(R.id.mLL8, R.drawable.bg_select_episode)
                    .setVisible(R.id.mIV9, true)
                    .setTextColor(R.id.mT8, Color.parseColor("#CACACA"));
            // A single video acts as its own episode, so its number and id are used directly.
            entity = item;
            desc = "第" + entity.getNumber() + "集 | " + item.getDesc();
        }

        String urlStr = entity.getVideo();
        final String id = entity.getId();
        // Like state and count are looked up by the episode's id, so in a series each episode
        // keeps its own; setLike copies the stored flag onto the entity.
        int zanCount = PreferenceUtils.getStore("MINI_VIDEO_LIKE_COUNT").getCount(id);
        boolean zan = PreferenceUtils.getStore("MINI_VIDEO_LIKE_STATES").getFlag(id);
        entity.setLike(zan);
        holder.setImageResource(R.id.mT7, zan ? R.drawable.dianzan_dj : R.drawable.dianzan_xz);
        // A count of zero shows the text label instead of the number.
        holder.setText(R.id.mTo, zanCount > 0 ? String.valueOf(zanCount) : "点赞");
        // The player is given the URL that the app's proxy returns for the raw video URL.
        final String proxyUrl = App.getProxy(getContext()).getProxyUrl(urlStr);
        JzvdStdTikTok jzvdStd = holder.getView(R.id.video_player);
        JZDataSource mediaData = new JZDataSource(proxyUrl, "");
        // Looping is off, so the video stops at its end instead of restarting.
        mediaData.looping = false;
        jzvdStd.setUpWithKey(mediaData, 0, id, FullscreenPlayerActivity.class);
        // iv_anim is hidden while the seek bar is dragged and shown again on release.
        jzvdStd.setOnSeekBarTouchListener(new JzvdStdTikTok.SeekBarTouchListener() {
            @Override
            public void onSeekStart() {
                holder.setGone(R.id.iv_anim, true);
            }

            @Override
            public void onSeekStop() {
                holder.setVisible(R.id.iv_anim, true);
            }
        });
        jzvdStd.setOnCompleteListener(new JzvdStdTikTok.JzvdCompleteListener() {
            @Override
            public void onComplete() {
                if (completeListener != null) {
                   completeListener.onComplete();
                }
            }
        });

        holder.setText(R.id.mT1, item.getName());
        ExpandableTextView content = holder.findView(R.id.tv_desc);
        // Any exception while setting up the expandable text falls back to showing the whole
        // description as plain text.
        try {
            // Gives the view its layout width, screen width minus 130 dp, to measure lines
            // against.
            content.initWidth(ScreenUtils.getScreenWidth() - UIUtil.dip2px(content.getContext(), 130));
            content.setMaxLines(2);
            content.setHasAnimation(false);
            content.setShowCloseSuffix(true);
            content.setOpenSuffix("展开");
            content.setCloseSuffix("收起");
            content.setCloseInNewLine(false);
            content.setOriginalText(desc);
            content.setOpenAndCloseCallback(new ExpandableTextView.ExpandCollapseCallback() {
                @Override
                public void onOpen() {

                }

                @Override
                public void onClose() {

                }
            });
            // Reset to collapsed on every bind, so a recycled page does not stay expanded.
            content.setExpanded(false);

        } catch (Exception e) {
            content.setText(desc);
        }
    }

    public void setCompleteListener(JzvdStdTikTok.JzvdCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // No payload means a full bind through convert.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position);
        } else {
            for (Object object: payloads) {
                // Every payload must be a String; any other type throws here.
                String msg = (String) object;
                WrapMiniVideoEntity entity = getItem(position);
                String desc;
                // Resolves the episode the same way as convert, then swaps entity for it, so the
                // id, URL and likes below belong to the episode.
                if (entity.isSeries()) {
                    int pos = PreferenceUtils.getStore("MINI_VIDEO_PLAY_RECORD").getInt(entity.getId(), 0);
                    if (entity.getEpisodeList().size() <= pos) {
                        //播放完成了,再次播放的时候播放数据应该是从第一集
                        PreferenceUtils.getStore("MINI_VIDEO_PLAY_RECORD").putInt(entity.getId(), 0);
                        pos = 0;
                    }
                    entity.setCurrentPlayNum(pos);
                    WrapMiniVideoEntity episode = entity.getEpisodeList().get(pos);
                    desc = "第" + episode.getNumber() + "集 | " + entity.getDesc();
                    entity = episode;
                } else {
                    desc = "第" + entity.getNumber() + "集 | " + entity.getDesc();
                }
                String urlStr = entity.getVideo();
                final String id = entity.getId();
                boolean zan = PreferenceUtils.getStore("MINI_VIDEO_LIKE_STATES").getFlag(id);
                int zanCount = PreferenceUtils.getStore("MINI_VIDEO_LIKE_COUNT").getCount(id);
                // refresh_play_index rebuilds the data source for the currently saved episode,
                // updates the description and starts playback at once.
                if (msg.equals("refresh_play_index")) {
                    holder.setImageResource(R.id.mT7, zan ? R.drawable.dianzan_dj : R.drawable.dianzan_xz);
                    holder.setText(R.id.mTo, zanCount > 0 ? String.valueOf(zanCount) : "点赞");
                    final String proxyUrl = App.getProxy(getContext()).getProxyUrl(urlStr);
                    JzvdStdTikTok jzvdStd = holder.getView(R.id.video_player);
                    JZDataSource mediaData = new JZDataSource(proxyUrl, "");
                    mediaData.looping = false;
                    jzvdStd.setUpWithKey(mediaData, 0, id, FullscreenPlayerActivity.class);
                    ExpandableTextView content = holder.getView(R.id.tv_desc);
                    content.setOriginalText(desc);
                    jzvdStd.startVideo();
                } else if (msg.equals("refresh_zan_data")) {
                    holder.setImageResource(R.id.mT7, zan ? R.drawable.dianzan_dj : R.drawable.dianzan_xz);
                    holder.setText(R.id.mTo, zanCount > 0 ? String.valueOf(zanCount) : "点赞");
                }
            }
        }

        super.onBindViewHolder(holder, position, payloads);
    }
}
