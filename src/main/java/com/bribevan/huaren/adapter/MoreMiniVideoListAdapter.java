/*
 * Lists other mini-video series, each row with a poster loaded by Glide, the series name, and the
 * total episode count followed by a suffix.
 */
package com.bribevan.huaren.adapter;

import android.widget.ImageView;

import app.resources.ResourceIds;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bribevan.huaren.api.entity.WrapMiniVideoEntity;

public class MoreMiniVideoListAdapter extends BaseQuickAdapter<WrapMiniVideoEntity, BaseViewHolder> {

    public MoreMiniVideoListAdapter() {
        super(ResourceIds.String.item_more_mini_video);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, WrapMiniVideoEntity item) {
        Glide.with(getContext()).load(item.getPoster())
                .into((ImageView) holder.getView(ResourceIds.DrawableIds2.iv_cover));

        holder.setText(ResourceIds.DrawableIds2.tv_name, item.getName())
                .setText(ResourceIds.DrawableIds2.tv_desc, item.getTotalNumber() + "集");
    }
}
