/*
 * Lists users who began following the current user, each with avatar, nickname, follow time and a
 * follow-back button whose colours and label reflect the item's follow flag. Tapping the button
 * sends a request through the injected UserService with the current flag and the user id. On
 * success the flag is flipped locally and only that row is rebound. Load-more stays off while the
 * loaded rows do not fill the screen.
 */
package com.bribevan.huaren.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.ResourceIds;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.entity.PersonalInfoEntity;
import com.bribevan.huaren.api.service.UserService;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class FollowMsgAdapter extends BaseQuickAdapter<PersonalInfoEntity, BaseViewHolder>
        implements LoadMoreModule {

    /**
     * Supplied by the caller through the constructor and used for every follow toggle from this
     * list.
     */
    UserService followService;
    Drawable placeholder = new ColorDrawable(Color.parseColor("#999999"));

    public FollowMsgAdapter(UserService followService) {
        super(ResourceIds.String.item_follow_msg);
        this.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        this.followService = followService;
    }

    private void onFollowClick(PersonalInfoEntity item, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // The flag is read when the request is made and flipped only in onSuccess, so a failed
        // request leaves the row as it was.
        followService.followUser(item.isFollowFlag(), item.getUid(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (item.isFollowFlag()) {
                    item.setFollowFlag(false);
                } else {
                    item.setFollowFlag(true);
                }
                // The position is looked up when the response arrives rather than captured at
                // click time, so it matches the item's place in the list at that moment.
                notifyItemChanged(getItemPosition(item));
            }

            @Override
            public void onFailure(java.lang.Exception e) {

            }
        });
        // The exit call runs right after the request is issued, not when the callback fires.
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, PersonalInfoEntity item) {
        ImageView avatar = (ImageView) holder.getView(ResourceIds.DrawableIds2.iv_avatar);
        Glide.with(getContext())
                .load(item.getHeadImg())
                .placeholder(ResourceIds.ResourceIds2.ic_default_avatar)
                .error(ResourceIds.ResourceIds2.ic_default_avatar)
                .into(avatar);

        holder.setText(ResourceIds.DrawableIds2.tv_title, item.getNickName())
                .setText(ResourceIds.DrawableIds2.tv_desc, "开始关注你了 " + item.getFollowTime());

        TextView followButton = (TextView) holder.getView(ResourceIds.DrawableIds2.tv_follow);

        // Both branches set background, text colour and label, so a recycled holder never keeps
        // the other state's styling.
        if (item.isFollowFlag()) {
            followButton.setBackgroundColor(Color.parseColor("#FFE3E7FA"));
            followButton.setTextColor(Color.parseColor("#FF9AA2CA"));
            followButton.setText("互相关注");
        } else {
            followButton.setBackgroundColor(Color.parseColor("#FFF16144"));
            followButton.setTextColor(Color.parseColor("#FFFFFFFF"));
            followButton.setText("回关");
        }

        // Set again on every bind so the click toggles the item now shown in this holder.
        followButton.setOnClickListener(v -> onFollowClick(item, v));
    }
}
