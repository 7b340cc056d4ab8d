/*
 * Binds home carousel entries as tiles with a screen-sized image. The background and label colour
 * alternate between two values by even or odd layout position.
 */
package com.bribevan.huaren.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bribevan.huaren.api.entity.HomeCarouseEntity
import net.lucode.hackware.magicindicator.buildins.UIUtil
import com.bribevan.huaren.R

class HomeContentListAdapter :
    BaseQuickAdapter<HomeCarouseEntity, BaseViewHolder>(R.layout.item_home_content) {

    override fun convert(holder: BaseViewHolder, item: HomeCarouseEntity) {
        val imageView = holder.getView<ImageView>(R.id.iv_image)

        val params = imageView.layoutParams
        // The image is 61% of the screen wide and its height is 73% of that width. On a 1080-pixel
        // screen this gives 658 by 480 after truncation.
        val width = UIUtil.getScreenWidth(context) * 0.61
        params.width = width.toInt()
        params.height = (width * 0.73).toInt()
        holder.itemView.background = if (holder.layoutPosition % 2 == 0) {
            ColorDrawable(Color.parseColor("#3B55D0"))
        } else {
            ColorDrawable(Color.parseColor("#6adadd"))
        }

        holder.setText(R.id.tv_title, item?.title)
            .setTextColor(R.id.tv_label,Color.parseColor(if (holder.layoutPosition % 2 == 0)"#09337C" else "#039ECC"))

        Glide.with(context).load(item?.img)
            .into(imageView)
    }
}
