/*
 * Binds each home menu entry to its name text and an image loaded by Glide.
 */
package com.bribevan.huaren.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bribevan.huaren.api.entity.HomeMenuEntity
import com.bribevan.huaren.R

class HomeMenuAdapter :
    BaseQuickAdapter<HomeMenuEntity, BaseViewHolder>(R.layout.item_home_menu) {

    override fun convert(holder: BaseViewHolder, item: HomeMenuEntity) {
        holder.setText(R.id.tv_menu, item?.name)
        val imageView = holder.getView<ImageView>(R.id.img_photo)

        // Glide is tied to the ImageView instead of the context, so the load follows that view's
        // lifecycle.
        Glide.with(imageView)
            .load(item?.img)
            .into(imageView)
    }
}
