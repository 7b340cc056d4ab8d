/*
 * Lists text-story themes as swatches and outlines the one whose theme id matches selectedThemeId.
 */
package com.bribevan.huaren.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bribevan.huaren.R;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bribevan.huaren.api.entity.TextStoryThemeEntity;
import com.bribevan.huaren.utils.DensityUtils;

public class TextStoryAdapter extends BaseQuickAdapter<TextStoryThemeEntity, BaseViewHolder> {
    /**
     * Starts at 0, so the theme with id 0 is outlined until another id is set.
     */
    private int selectedThemeId = 0;
    RequestOptions requestOptions = new RequestOptions().transform(new RoundedCorners(DensityUtils.dp2px(5.0F)));

    public TextStoryAdapter() {
        super(R.layout.item_text_story_theme);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TextStoryThemeEntity item) {
        ImageView imageView = (ImageView) holder.getView(R.id.iv);
        // Type 0 themes draw a swatch parsed from the color string; other types show the
        // background drawable resource.
        if (item.getType() == 0) {
            imageView.setImageDrawable(new ColorDrawable(Color.parseColor(item.getBackgroundColor())));
        } else {
            imageView.setImageResource(item.getBackground());
        }

        // Resource 0 removes the outline, which clears it on recycled rows that were selected
        // before.
        if (selectedThemeId == item.getThemeId()) {
            holder.setBackgroundResource(R.id.fl_root, R.drawable.story_theme_selected);
        } else {
            holder.setBackgroundResource(R.id.fl_root, 0);
        }
    }

    public int getSelectedThemeId() {
        return selectedThemeId;
    }

    /**
     * Only stores the id; rows keep their old outline until the caller notifies the adapter.
     */
    public void setSelectedThemeId(int selectedThemeId) {
        this.selectedThemeId = selectedThemeId;
    }
}
