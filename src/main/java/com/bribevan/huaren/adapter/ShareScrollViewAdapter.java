/*
 * Shows share targets from the share dialog as a scrollable row of items, each made of an icon
 * loaded through Glide and a title.
 */
package com.bribevan.huaren.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.bribevan.huaren.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bribevan.huaren.view.ShareDialog;

public class ShareScrollViewAdapter extends BaseQuickAdapter<ShareDialog.ShareItem, BaseViewHolder> {
    public ShareScrollViewAdapter() {
        super(R.layout.item_share_scroll);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ShareDialog.ShareItem shareItem) {
        ImageView shareIv = baseViewHolder.findView(R.id.item_share_scroll_iv);
        // Glide loads the item's icon resource into the image view, and the load is bound to the
        // adapter's context through Glide.with.
        Glide.with(getContext())
                .load(shareItem.getIconRes())
                .into(shareIv);

        TextView shareTv = baseViewHolder.findView(R.id.item_recommend_subject_name_tv);
        shareTv.setText(shareItem.getTitle());
    }
}
