/*
 * Renders channel buttons, each with a name and an icon loaded through Glide, which falls back to
 * the default button drawable if loading fails.
 */
package com.bribevan.huaren.adapter;

import android.widget.ImageView;

import app.resources.ResourceIds;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bribevan.huaren.api.entity.ChannelEntity;

public class MainButtonAdapter extends BaseQuickAdapter<ChannelEntity, BaseViewHolder> {

    public MainButtonAdapter() {
        super(ResourceIds.String.item_main_button);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ChannelEntity item) {
        holder.setText(ResourceIds.DrawableIds2.tv_name, item.getName());
        ImageView img = (ImageView) holder.getView(ResourceIds.DrawableIds2.iv_image);

        Glide.with(getContext()).load(item.getImg())
                .error(ResourceIds.ResourceIds2.ic_default_button)
                .error(ResourceIds.ResourceIds2.ic_default_button)
                .into(img);
    }
}
