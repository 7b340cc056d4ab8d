/*
 * Renders a chat list with four row kinds: the constructor maps each item type (0 to 3) to its own
 * layout, and convert fills a row by checking the item's type. Types 0 and 2 show a single text
 * from getAnswer. Type 1 switches between a loading view and the answer text. Type 3 shows the
 * first two entries of the question list, and taps on its two question layouts reach listeners as
 * child clicks.
 */
package com.bribevan.huaren.adapter;

import app.resources.ResourceIds;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bribevan.huaren.api.entity.ChatEntity;

public class AiChatAdapter extends BaseMultiItemQuickAdapter<ChatEntity, BaseViewHolder> {

    public AiChatAdapter() {
        addItemType(0, ResourceIds.String.item_ai_chat_user);
        addItemType(1, ResourceIds.String.item_ai_chat_answer);
        addItemType(2, ResourceIds.String.item_ai_chat_hint);
        addItemType(3, ResourceIds.String.item_ai_chat_questions);

        addChildClickViewIds(ResourceIds.DrawableIds2.layout_question_first, ResourceIds.DrawableIds2.layout_question_second);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder holder, ChatEntity item) {
        if (item.getItemType() == 0) {
            holder.setText(ResourceIds.DrawableIds2.tv_answer, item.getAnswer());
        } else if (item.getItemType() == 1) {
            // Each branch sets both the loading view and the answer view because holders are
            // recycled: a row last bound while loading must get its text back, and a finished row
            // must hide the loading view.
            if (item.isLoading()) {
                holder.setVisible(ResourceIds.DrawableIds2.view_loading, true)
                        .setGone(ResourceIds.DrawableIds2.tv_answer, true);
            } else {
                holder.setVisible(ResourceIds.DrawableIds2.tv_answer, true)
                        .setGone(ResourceIds.DrawableIds2.view_loading, true)
                        .setText(ResourceIds.DrawableIds2.tv_answer, item.getAnswer());
            }
        } else if (item.getItemType() == 2) {
            holder.setText(ResourceIds.DrawableIds2.tv_hint, item.getAnswer());
        } else if (item.getItemType() == 3) {
            // Type 3 items need a question list with at least two entries; get(1) throws on a
            // shorter list.
            holder.setText(ResourceIds.DrawableIds2.tv_question_first, item.getQuestionList().get(0))
                    .setText(ResourceIds.DrawableIds2.tv_question_second, item.getQuestionList().get(1));
        }
    }
}
