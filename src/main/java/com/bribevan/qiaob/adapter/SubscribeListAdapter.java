/*
 * Binds a sectioned list where header rows show a continent and item rows show a name with a logo
 * image.
 */
package com.bribevan.qiaob.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bribevan.huaren.api.entity.HmEntity;

import com.bribevan.huaren.R;

public class SubscribeListAdapter extends BaseSectionQuickAdapter<HmEntity.HzListEntity, BaseViewHolder> {

    public SubscribeListAdapter() {
        // Item rows use item_subscribe and header rows use item_title_index. It starts with no
        // data, so the list must be supplied later.
        super(R.layout.item_subscribe, R.layout.item_title_index, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, HmEntity.HzListEntity item) {
        holder.setText(R.id.tv_title, item.getName());
        // Glide loads the logo asynchronously and falls back to default_logo if the load fails.
        Glide.with(getContext()).load(item.getLogo()).error(R.drawable.default_logo)
                .into((ImageView) holder.getView(R.id.iv_logo));
    }

    @Override
    protected void convertHeader(@NonNull BaseViewHolder helper, @NonNull HmEntity.HzListEntity item) {
        // Used only for entries the entity marks as headers.
        helper.setText(R.id.tv_title, item.getContinent());
    }
}
