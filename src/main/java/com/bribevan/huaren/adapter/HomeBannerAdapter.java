/*
 * Binds carousel entries to banner pages: onCreateHolder inflates one page layout and caches its
 * image and two text views in a holder, and onBindView fills them from an entry, loading the image
 * with Glide.
 */
package com.bribevan.huaren.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bribevan.huaren.api.entity.HomeCarouseEntity;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class HomeBannerAdapter extends BannerAdapter<HomeCarouseEntity, HomeBannerAdapter.BannerViewHolder> {

    public HomeBannerAdapter(List<HomeCarouseEntity> list) {
        super(list);
    }

    @Override
    public void onBindView(HomeBannerAdapter.BannerViewHolder holder, HomeCarouseEntity data, int position, int size) {
        // The same placeholder drawable covers both the loading period and a failed load.
        Glide.with(holder.imageView)
                .load(data.getImg())
                .error(ResourceIds.Drawable.banner_placeholder)
                .placeholder(ResourceIds.Drawable.banner_placeholder)
                .into(holder.imageView);
        holder.titleView.setText(data.getTitle());
        holder.descView.setText(data.getDesc());
    }

    @Override
    public HomeBannerAdapter.BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout parameters from the XML root are not applied; the
        // next line sets them to fill the banner in both directions.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(ResourceIds.Layout.item_home_banner, null, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerViewHolder(view);
    }

    /**
     * Non-static, so each holder keeps a reference to its adapter; the three views are looked up
     * once here and reused on every bind.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView titleView, descView;

        public BannerViewHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(ResourceIds.Id.iv_banner);
            titleView = view.findViewById(ResourceIds.Id.tv_title);
            descView = view.findViewById(ResourceIds.Id.tv_desc);
        }
    }
}
