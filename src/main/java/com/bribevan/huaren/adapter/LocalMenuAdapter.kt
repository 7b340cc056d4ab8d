/*
 * Binds each ChannelEntity to one menu item view, setting the name text and loading the img URL
 * into the icon with Glide.
 */
package com.bribevan.huaren.adapter

import android.widget.ImageView
import com.bribevan.huaren.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bribevan.huaren.api.entity.ChannelEntity

class LocalMenuAdapter : BaseQuickAdapter<ChannelEntity, BaseViewHolder>(R.layout.item_qw_local_menu){

    override fun convert(holder: BaseViewHolder, item: ChannelEntity) {
        holder.setText(R.id.name_tv, item.name)
        val iconIv: ImageView = holder.getView(R.id.icon_iv)
        // Loading into the recycled ImageView replaces any earlier Glide request on that view, so
        // a reused row does not show the previous icon.
        Glide.with(iconIv).load(item.img).into(iconIv)
    }
}
