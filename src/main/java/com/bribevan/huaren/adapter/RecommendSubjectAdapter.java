/*
 * Shows recommended topics as cards sized to a fixed share of the screen width, each with the
 * topic name wrapped in # marks and up to five preview images. Tapping a card opens the topic
 * detail screen for that card's subject id. Binding fills the image views slot by slot from the
 * entity's image list.
 */
package com.bribevan.huaren.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import com.bribevan.huaren.R;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bribevan.huaren.activity.TopicDetailActivity;
import com.bribevan.huaren.api.entity.RecommendSubjectEntity;

import java.util.List;

public class RecommendSubjectAdapter extends BaseQuickAdapter<RecommendSubjectEntity, BaseViewHolder> {
    public RecommendSubjectAdapter() {
        super(R.layout.item_recommend_subject);

        // The listener is set once in the constructor; it reads the tapped entity from the
        // adapter's data by position and passes its subject id to the launch call.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                RecommendSubjectEntity recommendSubjectEntity = (RecommendSubjectEntity) adapter.getData().get(position);
                TopicDetailActivity.launch(getContext(), recommendSubjectEntity.getSubjectId());
            }
        });


    }



    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, RecommendSubjectEntity recommendSubjectEntity) {
        //宽度适配
        //设置item的宽度
        int widthRation = 61;
        // The width is 61 percent of the screen width, truncated to int: a 1080 pixel screen gives
        // 1080 × 0.61 = 658.8, so 658.
        int itemWidth = (int) (UIUtil.getScreenWidth(getContext()) * (widthRation / 100.0));
        View itemView = baseViewHolder.getView(R.id.item_recommend_subject_view);
        //设置宽度
        itemView.getLayoutParams().width = itemWidth;

        baseViewHolder.setText(R.id.item_recommend_subject_name_tv, "#" + recommendSubjectEntity.getSubjectName() + "#");
        // The list must be non-null; its size decides how many of the five slots receive an image,
        // and images past the fifth are not shown.
        List<String> imgUrls = recommendSubjectEntity.getImgList();

        // With three URLs, slots 0 to 2 load and slots 3 and 4 are cleared.
        if (imgUrls.size() > 0) {
            Glide.with(getContext()).load(recommendSubjectEntity.getImgList().get(0))
                    .into((ImageView) baseViewHolder.getView(R.id.item_recommend_subject_img0));
        } else {
            // Clearing cancels any pending load and removes the old image from this slot.
            Glide.with(getContext()).clear((ImageView) baseViewHolder.getView(R.id.item_recommend_subject_img0));
        }

        // Slots beyond the list size are cleared, so a recycled card does not keep images from an
        // earlier topic.
        if (imgUrls.size() > 1) {
            Glide.with(getContext()).load(recommendSubjectEntity.getImgList().get(1))
                    .into((ImageView) baseViewHolder.getView(R.id.item_recommend_subject_img1));

        } else {
            Glide.with(getContext()).clear((ImageView) baseViewHolder.getView(R.id.item_recommend_subject_img1));
        }

        if (imgUrls.size() > 2) {
            Glide.with(getContext()).load(recommendSubjectEntity.getImgList().get(2))
                    .into((ImageView) baseViewHolder.getView(R.id.item_recommend_subject_img2));
        } else {
            Glide.with(getContext()).clear((ImageView) baseViewHolder.getView(R.id.item_recommend_subject_img2));
        }

        if (imgUrls.size() > 3) {
            Glide.with(getContext()).load(recommendSubjectEntity.getImgList().get(3))
                    .into((ImageView) baseViewHolder.getView(R.id.item_recommend_subject_img3));
        } else {
            Glide.with(getContext()).clear((ImageView) baseViewHolder.getView(R.id.item_recommend_subject_img3));
        }

        if (imgUrls.size() > 4) {
            Glide.with(getContext()).load(recommendSubjectEntity.getImgList().get(4))
                    .into((ImageView) baseViewHolder.getView(R.id.item_recommend_subject_img4));
        } else {
            Glide.with(getContext()).clear((ImageView) baseViewHolder.getView(R.id.item_recommend_subject_img4));
        }
    }
}
