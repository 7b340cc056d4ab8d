/*
 * Lists topics with their name and introduction, and highlights the one whose subject id matches a
 * stored id with a tinted background and a visible check icon.
 */
package com.bribevan.huaren.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;
import com.bribevan.huaren.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bribevan.huaren.api.entity.SelectSubjectEntity;

public class SelectSubjectAdapter extends BaseQuickAdapter<SelectSubjectEntity, BaseViewHolder> {
    /**
     * Starts null, and equals against null is false, so no row is highlighted until an id is set.
     */
    private String selectedSubjectId;

    public SelectSubjectAdapter() {
        super(R.layout.item_select_subject);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, SelectSubjectEntity selectSubjectEntity) {
        baseViewHolder.setText(R.id.item_recommend_subject_name_tv, selectSubjectEntity.getSubjectName())
                .setText(R.id.item_select_subject_desc_text, selectSubjectEntity.getIntroduction());

        if (selectSubjectEntity.getSubjectId().equals(selectedSubjectId)) {
            baseViewHolder.setBackgroundColor(R.id.item_select_subject_view, Color.parseColor("#30BBDDFA"))
                    .setVisible(R.id.item_options_iv, true);
        } else {
            // Unselected rows reset the background to white and hide the icon, undoing a highlight
            // left on a recycled view.
            baseViewHolder.setBackgroundColor(R.id.item_select_subject_view, Color.parseColor("#ffffff"))
                    .setGone(R.id.item_options_iv, true);
        }

    }

    /**
     * This only stores the id; the list must be refreshed for the highlight to move.
     */
    public void setSelectedSubjectId(String selectedSubjectId) {
        this.selectedSubjectId = selectedSubjectId;
    }
}
