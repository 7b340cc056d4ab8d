/*
 * Shows numbered episode buttons for a mini-video series and gives the button matching the current
 * selection a different background.
 */
package com.bribevan.huaren.adapter;

import app.resources.ResourceIds;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bribevan.huaren.api.entity.WrapMiniVideoEntity;

public class MiniVideSeriesListAdapter extends BaseQuickAdapter<WrapMiniVideoEntity, BaseViewHolder> {

    /**
     * Compared as currentNumber + 1 with each item's number, e.g. 0 highlights the item numbered 1
     * and 4 highlights the item numbered 5.
     */
    private int currentNumber = 0;

    public MiniVideSeriesListAdapter() {
        super(ResourceIds.String.item_mini_video_series);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, WrapMiniVideoEntity item) {
        holder.setText(ResourceIds.DrawableIds2.tv_number, String.valueOf(item.getNumber()))
                .setBackgroundResource(ResourceIds.DrawableIds2.tv_number, item.getNumber() == currentNumber + 1? ResourceIds.ResourceIds2.bg_series_selected : ResourceIds.ResourceIds2.bg_series_normal);
    }

    /**
     * Only stores the value; backgrounds change after the rows are rebound.
     */
    public void setCurrentNumber(int currentNumber) {
        this.currentNumber = currentNumber;
    }
}
