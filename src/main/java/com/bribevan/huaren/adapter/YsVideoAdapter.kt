/*
 * Binds each YsVideoEntity to a list row: Glide loads img into the image view behind a solid-color
 * placeholder, and the title and description go into their text views. LoadMoreModule adds the
 * library's load-more paging to this adapter.
 */
package com.bribevan.huaren.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.bribevan.huaren.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bribevan.huaren.api.entity.YsVideoEntity

class YsVideoAdapter : BaseQuickAdapter<YsVideoEntity, BaseViewHolder>(R.layout.item_ys_vid_list),
        LoadMoreModule{
    override fun convert(holder: BaseViewHolder, item: YsVideoEntity) {
        val imageView = holder.getView<ImageView>(R.id.img)
        // Here context is the adapter's own context property from BaseQuickAdapter.
        val factory = Glide.with(context).load(item.img)
        factory.placeholder(ColorDrawable(Color.parseColor("#999999"))).into(imageView)
        holder.setText(R.id.name, item.title).setText(R.id.detail, item.description)
    }

}
