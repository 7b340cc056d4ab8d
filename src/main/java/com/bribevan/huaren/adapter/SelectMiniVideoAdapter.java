/*
 * Holds wrapped mini-video entities in a list whose row layout the caller chooses; binding sets
 * nothing on the row views, so rows show the layout as inflated.
 */
package com.bribevan.huaren.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bribevan.huaren.api.entity.WrapMiniVideoEntity;

public class SelectMiniVideoAdapter extends BaseQuickAdapter<WrapMiniVideoEntity, BaseViewHolder> {
    public SelectMiniVideoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder,
                           WrapMiniVideoEntity wrapMiniVideoEntity) {



    }
}
