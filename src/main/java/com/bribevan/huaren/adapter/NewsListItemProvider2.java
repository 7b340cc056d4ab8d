/*
 * Binds one news entry as view type 0 with layout item_news_list2 for a
 * BaseRecyclerViewAdapterHelper multi-type adapter. It sizes the cover image from the item's
 * aspect ratio and loads it with Glide, then shows the title or content, the author row, and a
 * selection checkbox whose visibility follows the host adapter's select mode.
 */
package com.bribevan.huaren.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bribevan.huaren.R;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bribevan.huaren.api.entity.NewsListEntityHuaren;
import com.bribevan.huaren.utils.DensityUtils;
import com.bribevan.huaren.utils.ScreenUtils;

public class NewsListItemProvider2 extends BaseItemProvider<NewsListEntityHuaren> {

    @Override
    public void convert(@NonNull BaseViewHolder holder, NewsListEntityHuaren item) {

        // Assumes this provider is registered on a CommonListAdapterHuaren; any other host fails
        // this cast.
        CommonListAdapterHuaren adapter = (CommonListAdapterHuaren) getAdapter();

        ColorDrawable placeholder = new ColorDrawable(Color.parseColor("#999999"));
        ImageView mIV1 = holder.getView(R.id.mIV1);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mIV1.getLayoutParams();
        int imageWidth = ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(18);
        // Height-to-width ratio, capped at 1.33. With imageWidth 1026, half is 513: a 600x800 item
        // has 800 > 798, so the ratio is capped and the height is 682, while 800x600 gives 0.75
        // and 384. Zero width with positive height hits the cap; both zero give NaN, which casts
        // to 0.
        double wh = (double) item.getHeight() / item.getWidth();
        if (item.getHeight() > item.getWidth() * 1.33) {
            wh = 1.33;
        }
        int H = (int) ((imageWidth/2) * wh);
        params.height = H;
        mIV1.setLayoutParams(params);
        Glide.with(context).load(item.getImg()).placeholder(placeholder).error(placeholder).into(mIV1);

        TextView mT1 = holder.getView(R.id.mT1);
        // Falls back to the content text when the title is empty, and hides the line when both are
        // empty.
        if (!TextUtils.isEmpty(item.getTitle())) {
            mT1.setText(item.getTitle());
            mT1.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(item.getContent())) {
                mT1.setText(item.getContent());
                mT1.setVisibility(View.VISIBLE);
            } else {
                mT1.setVisibility(View.GONE);
            }
        }

        //作者
        if (TextUtils.isEmpty(item.getAuthorId())) {
            // Whether the author row shows depends only on the author id, not on whether a name is
            // present.
            holder.setGone(R.id.mIV4, true)
                    .setGone(R.id.mT4, true);
        } else {
            holder.setVisible(R.id.mIV4, true)
                    .setVisible(R.id.mT4, true)
                    .setText(R.id.mT4, item.getAuthorName());
            Glide.with(context).load(item.getAuthorHead()).placeholder(R.drawable.pro3).error(R.drawable.pro3).into((ImageView) holder.getView(R.id.mIV4));
        }

        //视频
        holder.setVisible(R.id.mIV2, item.getClassify().equals("normal"))
                .setVisible(R.id.mIV5, item.getClassify().equals("video"));

        //选择框
        CheckBox mCheckBox = holder.getView(R.id.cb_select);
        // The checked state is set again on every bind, so recycled rows do not keep a previous
        // item's tick.
        mCheckBox.setChecked(item.isSelected());
        int select = adapter.getSelectMode() ? View.VISIBLE : View.GONE;
        mCheckBox.setVisibility(select);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_news_list2;
    }

    @Override
    public int getItemViewType() {
        return 0;
    }
}
