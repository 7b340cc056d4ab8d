/*
 * Shows system messages in a paged list, one fixed layout per message with its content and time.
 */
package com.bribevan.huaren.adapter;

import com.bribevan.huaren.R;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bribevan.huaren.api.entity.SysMsgEntity;

public class SystemMsgAdapter extends BaseQuickAdapter<SysMsgEntity, BaseViewHolder> implements LoadMoreModule {

    public SystemMsgAdapter() {
        super(R.layout.item_system_msg);
        // Load-more is not triggered while the first page does not fill the screen.
        getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SysMsgEntity item) {
        holder.setText(R.id.tv_detail_content, item.getSysContent()).setText(R.id.tv_time, item.getSysTime());
    }
}
