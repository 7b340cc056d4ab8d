/*
 * Binds paged merchant rows: name, score as text and as a rating bar, price per person,
 * recommendation, comment count, tags, an image with rounded corners and a selection checkbox.
 * Every row uses view type 0. When selectMode is off the checkbox is gone; when it is on, the
 * checkbox shows the item's selected flag, and clicks on it reach listeners as child clicks.
 */
package com.bribevan.huaren.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;

import app.resources.ResourceIds;

import androidx.annotation.NonNull;

import co.lujun.androidtagview.TagContainerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bribevan.huaren.api.entity.MerchantListEntity;
import com.bribevan.huaren.utils.DensityUtils;
import com.bribevan.huaren.view.RatingBar;

public class MerchantListAdapter extends BaseMultiItemQuickAdapter<MerchantListEntity, BaseViewHolder>
        implements LoadMoreModule {

    private boolean selectMode;

    public MerchantListAdapter() {
        super();
        // Type 0 is the only registered type, so every MerchantListEntity must report item type 0
        // to have a layout.
        addItemType(0, ResourceIds.String.item_merchant);
        addChildClickViewIds(ResourceIds.DrawableIds2.cb_select);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MerchantListEntity item) {

        helper.setText(ResourceIds.DrawableIds2.tv_name, item.getName())
                .setText(ResourceIds.DrawableIds2.tv_score, String.valueOf(item.getScore()))
                .setText(ResourceIds.DrawableIds2.tv_price, item.getPrice() + "/人")
                .setText(ResourceIds.DrawableIds2.tv_recommendation, item.getRecommendation())
                .setText(ResourceIds.DrawableIds2.tv_comment_count, item.getCommentCount() + "条")
                .setGone(ResourceIds.DrawableIds2.cb_select, !selectMode);

        RatingBar ratingBar = helper.getView(ResourceIds.DrawableIds2.rating_bar);
        // The score is narrowed to float for the rating bar, which draws it as selected stars.
        ratingBar.setSelectedNumber((float) item.getScore());

        TagContainerLayout container = (TagContainerLayout) helper.getView(ResourceIds.DrawableIds2.tag_container);
        container.setTags(item.getTag());
        // Corners are rounded by 10dp converted to pixels through DensityUtils before the image
        // goes into the view.
        Glide.with(getContext()).load(item.getImg())
                .transform(new RoundedCorners(DensityUtils.dp2px(10.0F)))
                .into((ImageView) helper.getView(ResourceIds.DrawableIds2.iv_image));

        CheckBox cb = (CheckBox) helper.getView(ResourceIds.DrawableIds2.cb_select);
        cb.setChecked(item.isSelected());

    }

    /**
     * Only stores the flag; rows show or hide their checkbox once the caller has them rebound.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }
}
