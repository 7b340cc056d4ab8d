/*
 * Shows the home channel menu as square tiles and routes each tap by the channel's code. The click
 * listener is registered once in init and reads the tapped ChannelEntity from the adapter data.
 * convert only draws, sizing each tile from the screen width and colouring it by isSelected.
 * siteId is used only by the "gengduo" route.
 */
package com.bribevan.huaren.adapter

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bribevan.huaren.activity.AllServiceActivity
import com.bribevan.huaren.activity.HmListActivity
import com.bribevan.huaren.activity.NetworkTopologyActivity
import com.bribevan.huaren.activity.NewsListActivity
import com.bribevan.huaren.activity.ServiceActivity
import com.bribevan.huaren.activity.VideoListActivity
import com.bribevan.huaren.activity.YsVideoListActivity
import com.bribevan.huaren.api.entity.ChannelEntity
import com.bribevan.qiaob.activity.WebActivity
import net.lucode.hackware.magicindicator.buildins.UIUtil
import com.bribevan.huaren.R

class HomeMenuAdapterV2(var siteId:String) :
    BaseQuickAdapter<ChannelEntity, BaseViewHolder>(R.layout.item_home_menu2) {


    init {
        setOnItemClickListener { adapter, view, position ->
            val channelEntity = adapter.data[position] as ChannelEntity
            // Each listed branch returns from the lambda so it does not fall through to the news
            // list launch at the end.
            when(channelEntity.code){
              "yingshi"->{
                  YsVideoListActivity.launch(context, channelEntity.code)
                  return@setOnItemClickListener
                }
                "shipin"->{
                    VideoListActivity.launch(context, channelEntity.code, channelEntity.name)
                    return@setOnItemClickListener
                }
                "qiaowufuwu"->{
                    // This code, like "huiyihuodong", "huawenxuexi" and "qiaowuzhitongche",
                    // consumes the tap and opens nothing.
                    return@setOnItemClickListener

                }
                "fuwu"->{
                    val intent = Intent(context, ServiceActivity::class.java)
                    context.startActivity(intent)
                    return@setOnItemClickListener
                }
                "huiyihuodong"->{
                    // 会议活动 不让点击
                    return@setOnItemClickListener
                }
                "huawenxuexi"->{
                    return@setOnItemClickListener
                }
                "qiaowuzhitongche"->{
                    return@setOnItemClickListener
                }
                "zhengqiduijie"->{
                    //政企对接
                    val intent = Intent(context, WebActivity::class.java)
                    // The web screen gets its title and page address through the "title" and "url"
                    // extras.
                    intent.putExtra("title","政企对接")
                    intent.putExtra("url","https://act.example/act/zhengqiduijie")
                    context.startActivity(intent)

                    return@setOnItemClickListener
                }
                "huarenshetuan"->{
                    HmListActivity.start(context, channelEntity.code, channelEntity.name)
                    return@setOnItemClickListener
                }
                "gengduo"->{
                     AllServiceActivity.launch(context,siteId)
                     return@setOnItemClickListener
                }
                "aiKnow"->{

                    NetworkTopologyActivity.start(context)
                    return@setOnItemClickListener

                }
            }

            // Any code not matched above opens the news list with the channel's code and name.
            NewsListActivity.start(context,channelEntity.code,channelEntity.name)
        }
    }
    override fun convert(holder: BaseViewHolder, item: ChannelEntity) {
        val itemView = holder.itemView
        val params = itemView.layoutParams
        // Width is the screen minus four 15dp gaps and a 20dp margin, divided by 4.5, and height
        // equals width. For example, a 1080px screen at 3x density gives (1080 - 180 - 60) / 4.5 =
        // 186.
        params.width =  ((UIUtil.getScreenWidth(context) - UIUtil.dip2px(context,15.0) *4 - UIUtil.dip2px(context,20.0)) /4.5).toInt()
        params.height = params.width

        holder.setText(R.id.tv_menu, item?.name)
        val imageView = holder.getView<ImageView>(R.id.img_photo)
        // A selected tile gets a white background and one text colour. Unselected tiles get white
        // text on another background colour.
        holder.setTextColor(R.id.tv_menu,if (item?.isSelected!!)Color.parseColor("#09337C") else Color.parseColor("#ffffff"))
        // isSelected was already dereferenced with !! above, so it is read here without a null
        // check.
        holder.itemView.background = if (item.isSelected) {
            ColorDrawable(Color.parseColor("#ffffff"))
        } else {
            ColorDrawable(Color.parseColor("#3b55d0"))
        }
        Glide.with( imageView)
            .load(item?.img)
            .into(imageView)
    }
}
