/*
 * Lists saved drafts with a type label, a title line and a cover image loaded through Glide, with
 * paging from LoadMoreModule.
 */
package com.bribevan.huaren.adapter;

import android.widget.ImageView;

import app.resources.ResourceIds;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bribevan.huaren.api.entity.DraftEntity;

public class DraftListAdapter extends BaseQuickAdapter<DraftEntity, BaseViewHolder>
        implements LoadMoreModule {

    public DraftListAdapter() {
        super(ResourceIds.String.item_draft);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DraftEntity item) {
        holder.setText(ResourceIds.DrawableIds2.tv_type, item.getType() == 0 ? "动态" : "文章")
                .setText(ResourceIds.DrawableIds2.tv_title, item.getTitle());
        // The cover URL stays null for type 2, for unmatched types and for type 0 drafts without
        // pictures, so those rows get no cover image from the draft.
        String url = null;
        // Type 0 drafts use the first entry of their picture list as cover, type 1 uses the
        // poster, and type 2 shows its content in the title view.
        if (item.getType() == 0) {
            if (item.getPicList() != null && item.getPicList().size() > 0) {
                url = item.getPicList().get(0);
            }

            holder.setText(ResourceIds.DrawableIds2.tv_type, "图片")
                    .setText(ResourceIds.DrawableIds2.tv_title, item.getTitle());
        } else if (item.getType() == 1) {
            url = item.getPoster();
            holder.setText(ResourceIds.DrawableIds2.tv_type, "文章")
                    .setText(ResourceIds.DrawableIds2.tv_title, item.getTitle());
        } else if (item.getType() == 2) {
            holder.setText(ResourceIds.DrawableIds2.tv_type, "文字")
                    .setText(ResourceIds.DrawableIds2.tv_title, item.getContent());
        }

        Glide.with(getContext()).load(url).into((ImageView) holder.getView(ResourceIds.DrawableIds2.iv_cover));
    }
}
