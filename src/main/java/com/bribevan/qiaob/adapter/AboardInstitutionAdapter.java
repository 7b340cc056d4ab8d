/*
 * Lists embassy content names one per row, with a divider after every row except the last.
 */
package com.bribevan.qiaob.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bribevan.qiaob.entity.EmbassyBean;

import com.bribevan.huaren.R;

public class AboardInstitutionAdapter extends BaseQuickAdapter<EmbassyBean.Data.Embassy.Content, BaseViewHolder> {
    public AboardInstitutionAdapter() {
        super(R.layout.item_aboard_institution_name);
    }
    @Override
    protected void convert(@NonNull BaseViewHolder viewHolder, EmbassyBean.Data.Embassy.Content item) {
        // With 3 items, positions 0 and 1 show split2 and position 2 hides it.
        viewHolder.setVisible(R.id.split2,getItemPosition(item)!=getItemCount() - 1)
                .setText(R.id.text,item.getName());
    }
}
