/*
 * Binds one submitted photo document per row: its title, the date part of its submit time, a cover
 * image and a status badge. The adapter mixes in the load-more module, so a paged list can append
 * further pages to it.
 */
package com.bribevan.huaren.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import com.bribevan.huaren.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bribevan.huaren.api.entity.PhotoDocEntity;

public class MyGlobalShootListAdapter extends BaseQuickAdapter<PhotoDocEntity, BaseViewHolder> implements LoadMoreModule {
    public MyGlobalShootListAdapter() {
        super(R.layout.item_my_global_shoot);
    }
    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, PhotoDocEntity photoDocEntity) {
        // Only the text before the first space of the submit time is shown; a value with no space
        // is shown whole.
        baseViewHolder.setText(R.id.tv_title, photoDocEntity.getTitle())
                .setText(R.id.tv_date, photoDocEntity.getSubmitTime().split(" ")[0]);//切割
        //图片
        ImageView imageView = baseViewHolder.getView(R.id.iv_global_shoot_image);
        //colorDrawable 颜色
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#999999"));
        String image;
        // An empty image list falls back to a fixed default picture; otherwise the first image in
        // the list is the cover.
        if (photoDocEntity.getImgArr().isEmpty()){
            image = "https://cdn.example/img/videoImg.png";
        }else {
            image = photoDocEntity.getImgArr().get(0);
        }
        // The same grey drawable serves as the placeholder while loading and as the fallback if
        // loading fails.
        Glide.with(getContext()).load(image).placeholder(colorDrawable).error(colorDrawable).into(imageView);
        // Status codes "1", "2" and "3" each pick their own badge drawable.
        if (photoDocEntity.getDocStatus().equals("1")){
            baseViewHolder.setImageResource(R.id.iv_status,R.drawable.bg_shenhezhong_bottom);
        }else if (photoDocEntity.getDocStatus().equals("2")){
            baseViewHolder.setImageResource(R.id.iv_status,R.drawable.item_shenhe_unpass);
        }else  if (photoDocEntity.getDocStatus().equals("3")){
            baseViewHolder.setImageResource(R.id.iv_status,R.drawable.bg_shenhe_pass);
        }
    }
}
