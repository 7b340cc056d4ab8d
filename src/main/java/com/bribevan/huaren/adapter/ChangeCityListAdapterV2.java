/*
 * Shows a list of cities, each row with the city name and an image loaded through Glide.
 */
package com.bribevan.huaren.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.resources.ResourceIds;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bribevan.huaren.api.entity.CityEntity;

public class ChangeCityListAdapterV2 extends BaseQuickAdapter<CityEntity, BaseViewHolder> {

    /**
     * One solid-colour drawable is shared by every row as both placeholder and error image, so a
     * row whose image is missing or fails still fills its image area.
     */
    private Drawable placeholder = new ColorDrawable(Color.parseColor("#999999"));

    public ChangeCityListAdapterV2() {
        super(ResourceIds.String.item_change_city);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CityEntity item) {
        holder.setText(ResourceIds.DrawableIds2.tv_city_name, item.getName());
        ImageView img = (ImageView) holder.getView(ResourceIds.DrawableIds2.iv_city);
        Glide.with(getContext()).load(item.getImg())
                .placeholder(placeholder).error(placeholder)
                .into(img);
    }
}
