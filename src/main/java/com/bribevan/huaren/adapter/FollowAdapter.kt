/*
 * Binds each PersonalInfoEntity to a follow-list row with nickname, optional description, avatar
 * and a follow button. The button's text and colours depend on the entity's follow flag, the type
 * string, and whether bloggerUid is the logged-in user. A tap calls followService.followUser with
 * the current flag and uid, but an already-set flag first needs confirmation in a dialog. On
 * success the flag is flipped in the item and notifyItemChanged redraws the row, so convert
 * rebuilds the button from the new flag.
 */
package com.bribevan.huaren.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bribevan.huaren.api.ResultCallback
import com.bribevan.huaren.api.entity.PersonalInfoEntity
import com.bribevan.huaren.api.service.UserService
import com.bribevan.huaren.app.LoginState
import com.bribevan.qiaob.widget.tdialog.TDialog
import com.bribevan.qiaob.widget.tdialog.base.DialogHolder
import com.luck.picture.lib.utils.ToastUtils
import com.bribevan.huaren.R

/**
 * followService may be null; then taps send nothing. bloggerUid and type only change the button
 * label.
 */
class FollowAdapter(
    var followService: UserService?,
    var bloggerUid: String,
    var type: String
) :
    BaseQuickAdapter<PersonalInfoEntity, BaseViewHolder>(R.layout.item_follow),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: PersonalInfoEntity) {

        holder.setText(R.id.tv_nick, item?.nickName)
            .setGone(R.id.tv_desc, TextUtils.isEmpty(item?.myWords))
            .setText(R.id.tv_desc, item?.myWords)
        val imageView = holder.getView<ImageView>(R.id.img_avatar)
        Glide.with(context).load(item?.headImg)
            .placeholder(R.drawable.icon_default_avator)
            .error(R.drawable.icon_default_avator)
            .into(imageView)
        val textView = holder.getView<TextView>(R.id.tv_follow)
        textView.setOnClickListener {
            // A set flag means the item is already followed. So the tap must be confirmed in a
            // dialog three quarters of the screen wide.
            if (item?.isFollowFlag!!) {
                TDialog.TDialogBuilder((context as AppCompatActivity).supportFragmentManager)
                    .setDialogView(
                        LayoutInflater.from(context)
                            .inflate(R.layout.dialog_unfollow, null)
                    )
                    .setScreenWidthAspect(context, 0.75f)
                    .addOnClickListener(R.id.tv_cancel, R.id.tv_confirm)
                    .setOnViewClickListener { tHolder: DialogHolder?, view: View, tag: TDialog? ->
                        tag!!.dismiss()
                        // Both buttons dismiss the dialog, but only the confirm button goes on to
                        // call the service.
                        val id = view.id
                        if (id == R.id.tv_confirm) {
                            followService?.followUser(item?.isFollowFlag!!,item?.uid,object :ResultCallback<String>{
                                override fun onFailure(e: Exception?) {

                                }

                                override fun onSuccess(result: String?) {
                                    // The flag is toggled only after success, and the toast text
                                    // is picked from the new value.
                                    item?.isFollowFlag =!item?.isFollowFlag!!
                                    notifyItemChanged(holder.layoutPosition)
                                    ToastUtils.showToast(context,if(item?.isFollowFlag!!)"关注成功" else  "已取消关注")
                                }

                            })
                        }
                    }
                    .create()
                    .show()
            } else {
                // When not followed, the request goes out at once with false as the current flag.
                followService?.followUser(item?.isFollowFlag!!,item.uid,object :ResultCallback<String>{
                    override fun onFailure(e: Exception?) {

                    }

                    override fun onSuccess(result: String?) {
                        item?.isFollowFlag =!item?.isFollowFlag!!
                        notifyItemChanged(holder.layoutPosition)
                        ToastUtils.showToast(context,if(item?.isFollowFlag!!)"关注成功" else  "已取消关注")
                    }

                })
            }
        }

        // The logged-in user's own row has no follow button. With no login data, only an item
        // whose uid is null matches.
        if (item?.uid == LoginState.loginData.value?.uid) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            if (item?.isFollowFlag!!) {
                textView.text = if ("1"==type)  "已关注" else "互相关注"
                textView.setBackgroundResource(R.drawable.shape_stroke_gray_border_drawable)
                textView.setTextColor(Color.parseColor("#FFB2B2B2"))
            } else {
                // When type is not "1" and the item is unfollowed, "回关" appears only if bloggerUid
                // is the logged-in user. For example, type "2", own bloggerUid and flag false give
                // "回关".
                textView.text = if ("1"==type)  "关注" else
                    if(bloggerUid ==LoginState.loginData.value?.uid) "回关" else "关注"
                textView.setBackgroundResource(R.drawable.shape_stroke_red_border_drawable)
                textView.setTextColor(Color.parseColor("#FFDD593A"))
            }
        }

    }
}
