/*
 * Shows a list of named options with a single-choice check mark, where the chosen row is held as a
 * position index rather than in the entities.
 */
package com.bribevan.huaren.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bribevan.huaren.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bribevan.huaren.api.entity.OptionsEntity;

import java.util.List;

public class OptionsAdapter extends BaseQuickAdapter<OptionsEntity, BaseViewHolder> {
    /**
     * -1 matches no row position, so no check mark shows until a position is set.
     */
    private int selectedPosition = -1; // 默认未选中任何项
    public OptionsAdapter(@Nullable List<OptionsEntity> data) {
        super(R.layout.item_options, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, OptionsEntity optionsEntity) {
        // The row's index comes from looking the entity up in the data list, and is then compared
        // with the stored selection.
        int position = getItemPosition(optionsEntity);
        baseViewHolder.setText(R.id.item_options_name_tv, optionsEntity.getName())
                .setVisible(R.id.item_options_iv, selectedPosition == position); // 显示/隐藏选中图标
    }
    public int getSelectedPosition() {
        return selectedPosition;
    }

    public int getCurrentPosition() {
        return selectedPosition;
    }

    /**
     * This only stores the index; the list must be refreshed for rows to redraw.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
