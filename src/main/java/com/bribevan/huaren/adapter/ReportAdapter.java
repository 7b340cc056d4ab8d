/*
 * Lists report reasons as text rows with a check box whose state mirrors each entity's selected
 * flag.
 */
package com.bribevan.huaren.adapter;

import android.widget.CheckBox;

import androidx.annotation.NonNull;
import com.bribevan.huaren.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bribevan.huaren.api.entity.ReportEntity;

public class ReportAdapter extends BaseQuickAdapter<ReportEntity, BaseViewHolder> {
    public ReportAdapter() {
        super(R.layout.item_single_text);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ReportEntity reportEntity) {
        baseViewHolder.setText(R.id.item_options_name_tv, reportEntity.getName());

        CheckBox cb = baseViewHolder.findView(R.id.item_options_cb);

        // The checked state is set on every bind from the entity, so changing a selection means
        // updating the entity and then refreshing the row.
        cb.setChecked(reportEntity.isSelected());
    }
}
