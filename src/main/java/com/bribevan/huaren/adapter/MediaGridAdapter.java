/*
 * Shows picked local media in a grid with an optional trailing add tile, handing image loading and
 * every tap to a MediaActionListener. getItemCount appends the add slot while adding is enabled
 * and the count differs from maxCount, and getItem returns a blank LocalMedia for that slot so
 * convertItem binds it. bindMedia then splits on position: the add slot gets the add icon with its
 * select, video and progress views hidden. Real entries load by their available path, show the
 * select marker, and show a video badge when the MIME type mentions video.
 */
package com.bribevan.huaren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds;

import androidx.annotation.NonNull;

import com.luck.picture.lib.entity.LocalMedia;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 图片选择列表
 */
@NBSInstrumented
public class MediaGridAdapter extends BaseListAdapter<LocalMedia> {
    private MediaActionListener listener;
    /**
     * When false, the grid shows only the data with no add cell.
     */
    private boolean addEnabled = true;
    /**
     * Limit on selectable media; the add tile vanishes when the count reaches it, and onAddClick
     * reports what is left below it.
     */
    private int maxCount = 1;

    public MediaGridAdapter(@NonNull final Context context) {
        super(context);
    }

    public void setListener(MediaActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (!addEnabled) {
            return super.getItemCount();
        }
        // 未达到上限时末尾多一格作为添加按钮
        if (super.getItemCount() == maxCount) {
            return super.getItemCount();
        } else {
            return super.getItemCount() + 1;
        }
    }

    @Override
    public void convertItem(@NonNull RecyclerView.ViewHolder holder,
                            int position) {
        LocalMedia item = getItem(position);
        // The add slot returns a fresh LocalMedia rather than null, so only null data entries stop
        // here.
        if (item == null) {
            return;
        }

        bindMedia((MediaViewHolder) holder, item, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        return new MediaViewHolder(createItemView(parent, ResourceIds.Layout.item_media_grid));
    }

    @Override
    public LocalMedia getItem(int position) {
        if (position == getDataSize()) {
            return new LocalMedia();
        }
        return super.getItem(position);
    }

    private void bindMedia(MediaViewHolder holder, final LocalMedia media, int position) {
        // The progress bar is hidden for every cell, real or add.
        holder.progressBar.setVisibility(View.GONE);
        if (position == getDataSize()) {
            holder.imageView.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getContext().getResources(),
                    ResourceIds.Drawable.ic_add_media));
            // Holders are recycled, so the views and listener a media cell may have set are reset
            // for the add tile.
            holder.selectView.setVisibility(View.GONE);
            holder.imageView.setOnClickListener(this::onAddClick);
            holder.selectView.setOnClickListener(null);
            holder.videoIcon.setVisibility(View.GONE);
            return;
        }

        if (listener != null) {
            // Without a listener nothing loads and the cell keeps whatever image it showed before.
            listener.loadImage(getContext(), media.getAvailablePath(), holder.imageView);
        }
        holder.selectView.setVisibility(View.VISIBLE);

        holder.imageView.setOnClickListener(view -> onItemClick(media, holder, view));
        holder.imageView.setOnLongClickListener(view -> onItemLongClick(holder, media, view));
        // Reports the select tap with the path and the holder's current position rather than the
        // bound one.
        holder.selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                if (listener != null) {
                    listener.onSelectClick(media.getAvailablePath(), holder.getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Any MIME type containing the text video, such as video/mp4, shows the badge; others hide
        // it, clearing a badge left by a recycled holder.
        if (media.getMimeType().contains("video")) {
            holder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }
    }

    private void onAddClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (listener != null) {
            // Remaining capacity: maxCount 9 with 4 items reports 5.
            listener.onAddClick(maxCount - getDataSize());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onItemClick(LocalMedia media, MediaViewHolder holder, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (listener != null) {
            listener.onItemClick(media.getAvailablePath(), holder.getAdapterPosition());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private boolean onItemLongClick(MediaViewHolder holder, LocalMedia media, View view) {
        if (listener != null) {
            listener.onItemLongClick(holder, media.getAvailablePath(), holder.getAdapterPosition());
        }
        // Consuming the long press keeps the image's click from also firing.
        return true;
    }

    /**
     * Caches the four views looked up from the grid item layout; the constructor is private, so
     * only this adapter creates holders.
     */
    public static class MediaViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final ImageView selectView;
        private final ImageView videoIcon;
        private final ProgressBar progressBar;

        private MediaViewHolder(View view) {
            super(view);
            imageView = view.findViewById(ResourceIds.Id.iv_image);
            selectView = view.findViewById(ResourceIds.Id.iv_select);
            videoIcon = view.findViewById(ResourceIds.Id.iv_video);
            progressBar = view.findViewById(ResourceIds.Id.progress_bar);
        }
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setAddEnabled(boolean addEnabled) {
        this.addEnabled = addEnabled;
    }
}
