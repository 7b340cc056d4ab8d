/*
 * Shows a grid of image paths with an optional trailing add tile, reporting taps to a
 * MediaActionListener. getItemCount adds one slot past the data while adding is enabled and the
 * count differs from maxCount. For that slot getItem returns an empty string so convertItem does
 * not skip it, and bindItem draws the add icon there. Image loading and all click handling go
 * through the listener, which setListener must supply before binding or images stay unloaded.
 */
package com.bribevan.huaren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ImagePreviewAdapter extends BaseListAdapter<String> {
    private MediaActionListener listener;
    /**
     * When false, no add tile is appended.
     */
    private boolean addEnabled = true;
    /**
     * Upper limit of images; once the data count equals it, the add tile disappears.
     */
    private int maxCount = 1;

    public ImagePreviewAdapter(@NonNull final Context context) {
        super(context);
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
            // Example: maxCount 9 with 3 images gives 4 items, the last being the add tile.
            return super.getItemCount() + 1;
        }
    }

    @Override
    public void convertItem(@NonNull RecyclerView.ViewHolder holder,
                            int position) {
        String item = getItem(position);
        // Only a null data entry is skipped; the add slot yields an empty string and still binds.
        if (item == null) {
            return;
        }

        bindItem((PreviewViewHolder) holder, item, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        return new PreviewViewHolder(createItemView(parent, ResourceIds.Layout.item_image_preview));
    }

    @Override
    public String getItem(int position) {
        // A position equal to the data size is the add tile, which has no backing entry.
        if (position == getDataSize()) {
            return "";
        }
        return super.getItem(position);
    }

    private void bindItem(PreviewViewHolder holder, String item, int position) {
        if (position == getDataSize()) {
            holder.imageView.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getContext().getResources(),
                    ResourceIds.Drawable.ic_add_picture));
            holder.imageView.setOnClickListener(this::onAddClick);
        } else {
            if (listener != null) {
                listener.loadImage(getContext(), item, holder.imageView);
            }
            // The position is read from the holder at click time so it reflects moves since
            // binding.
            holder.imageView.setOnClickListener(view -> onItemClick(item, holder, view));
            holder.imageView.setOnLongClickListener(view -> onItemLongClick(holder, item, view));
        }
    }

    private void onAddClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (listener != null) {
            // Passes the remaining capacity, e.g. maxCount 9 with 3 images gives 6.
            listener.onAddClick(maxCount - getDataSize());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onItemClick(String item, PreviewViewHolder holder, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (listener != null) {
            listener.onItemClick(item, holder.getAdapterPosition());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private boolean onItemLongClick(PreviewViewHolder holder, String item, View view) {
        if (listener != null) {
            listener.onItemLongClick(holder, item, holder.getAdapterPosition());
        }
        // Returning true consumes the long press so no click follows it.
        return true;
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

    public void setListener(MediaActionListener listener) {
        this.listener = listener;
    }

    public static class PreviewViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        private PreviewViewHolder(View view) {
            super(view);
            imageView = view.findViewById(ResourceIds.Id.iv_image);
        }
    }
}
