/*
 * Runs a full-screen video feed with one VideoViewHolder per VidListEntity in datas, wiring the
 * title, author, time, comment, share, back, like and collect controls and setting up each item's
 * TikTokVideoPlayerStandard. A like or collect tap flips the entity's flag and count at once, then
 * posts a payload-tagged notifyItemChanged so bindItemPayloads redraws only that button. It then
 * calls VideoInteractService and, if the call fails, flips the same fields back. Comment and
 * detail taps build a bottom sheet, store it in a per-bind Ref.ObjectRef box and hand it to
 * showCommentSheet. That method sets the sheet's peek height and moves or shrinks the player while
 * the sheet slides. The entities are mutable state shared by the click handlers and the binding
 * methods, so a redraw reads the fields the handler has just changed.
 */
package com.bribevan.huaren.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bribevan.huaren.R
import com.bribevan.huaren.activity.LoginActivity
import com.bribevan.huaren.api.ResultCallback
import com.bribevan.huaren.api.entity.VidListEntity
import com.bribevan.huaren.api.service.VideoInteractService
import com.bribevan.huaren.app.LoginState
import com.bribevan.qiaob.utils.RelativeTimeFormatter
import com.bribevan.huaren.utils.ScreenUtils
import com.bribevan.huaren.view.CommentView
import com.bribevan.huaren.view.ShareDialog
import com.bribevan.huaren.view.TextViewWithSuffix
import com.bribevan.huaren.view.bottomsheet.SlideBottomSheetFragment
import cn.jzvd.Jzvd
import com.bribevan.huaren.view.tiktok.JzConfig
import com.bribevan.huaren.view.tiktok.TikTokVideoPlayerStandard
import com.google.gson.JsonObject
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.calbedor.bj.zxs.activity.tiktok.bottomsheet.ArticleDetailSheet
import com.calbedor.bj.zxs.activity.tiktok.bottomsheet.CommentBottomSheet
import com.calbedor.bj.zxs.activity.tiktok.bottomsheet.CommentSheetDialogDto
import net.lucode.hackware.magicindicator.buildins.UIUtil
import util.GpsUtil
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * The adapter reads datas by position on every bind, so any change to the list needs a matching
 * notify call. The companion handlers use api for the like and favorite requests.
 */
@NBSInstrumented
class VideoFeedAdapter(var datas: List<VidListEntity>, var api:VideoInteractService) :
    RecyclerView.Adapter<VideoFeedAdapter.VideoViewHolder>() {

    /**
     * The click handlers are static and take the adapter, entity and views as arguments. Each tap
     * handler brackets its work with the NBSActionInstrumentation enter/exit pair.
     */
    companion object {

        /**
         * Public entry point that opens the article detail sheet; the sheet it creates is left in
         * the caller's detailFragment box.
         */
        @JvmStatic
        fun onDetailClick(detailFragment:Ref.ObjectRef<Any?>, entity: VidListEntity, adapter: VideoFeedAdapter, context:Context, bottomPanel:ConstraintLayout, holder: VideoViewHolder, clickedView:View) {
            NBSActionInstrumentation.onClickEventEnter(clickedView)
            showDetailSheet(detailFragment, entity, adapter, context, bottomPanel, holder, clickedView)
            NBSActionInstrumentation.onClickEventExit()
        }

        /**
         * Optimistic toggle: the flag, count and button change before the request is sent.
         * Example: isCollected "yes" with count 5 becomes "no" and 4, and status "0" is sent; on
         * failure the same test runs on the now "no" flag and restores "yes" and 5. A logged-out
         * user is sent to LoginActivity instead, and nothing changes.
         */
        private fun onCollectClick (entity: VidListEntity, adapter: VideoFeedAdapter, position: Int ,collectView:TextView ,clickedView:View) {
            NBSActionInstrumentation.onClickEventEnter(clickedView)
            if (LoginState.isLoggedIn()) {
                var status: String
                if ("yes" == entity.isCollected) {
                    entity.collectCount -=1
                    entity.isCollected = "no"
                    status = "0"
                } else {
                    entity.collectCount +=1
                    entity.isCollected = "yes"
                    status = "1"
                }
                // The payload makes bindItemPayloads update only the collect button instead of
                // rebinding the whole item and its player.
                adapter.notifyItemChanged(position,"refresh_collect")
                adapter.api.saveFavorite(entity.id, status, object : ResultCallback<JsonObject> {
                    override fun onSuccess(t: JsonObject?) {

                    }
                    // Reverts by running the same toggle again on the current flag, then redraws
                    // with the same payload.
                    override fun onFailure(e: Exception?) {
                        if ("yes" == entity.isCollected) {
                            entity.collectCount -=1
                            entity.isCollected = "no"
                        } else {
                            entity.collectCount +=1
                            entity.isCollected = "yes"
                        }
                        adapter.notifyItemChanged(position,"refresh_collect")
                    }
                })
            } else {
                collectView.context.startActivity(Intent(collectView.context, LoginActivity::class.java))
            }
            NBSActionInstrumentation.onClickEventExit()
        }

        /**
         * Same optimistic flow as onCollectClick, but for likes: isZan and zanCount flip first,
         * likeContent is sent with status "1" to like or "0" to unlike, and a failure flips them
         * back. Here only "yes" counts as liked.
         */
        private fun onZanClick ( entity: VidListEntity, adapter: VideoFeedAdapter, position:Int,zanView:TextView,clickedView:View) {
            NBSActionInstrumentation.onClickEventEnter(clickedView)
            if (LoginState.isLoggedIn()) {
                var status: String
                if ("yes" == entity.isZan) {
                    entity.zanCount -=1
                    entity.isZan = "no"
                    status = "0"
                } else {
                    entity.zanCount +=1
                    entity.isZan = "yes"
                    status = "1"
                }
                adapter.notifyItemChanged(position, "refresh_zan")
                adapter.api.likeContent(entity.id, status, object : ResultCallback<JsonObject> {
                    override fun onSuccess(t: JsonObject?) {

                    }
                    override fun onFailure(e: Exception?) {
                        if ("yes" == entity.isZan) {
                            entity.zanCount -=1
                            entity.isZan = "no"
                        } else {
                            entity.zanCount +=1
                            entity.isZan = "yes"
                        }
                        adapter.notifyItemChanged(position,"refresh_zan")
                    }
                })
            } else {
                zanView.context.startActivity(Intent(zanView.context, LoginActivity::class.java))
            }
            NBSActionInstrumentation.onClickEventExit()
        }

        /**
         * Creates the detail sheet for this entity, stores it in the box and shows it through
         * showCommentSheet. The cast throws if ArticleDetailSheet is not a
         * SlideBottomSheetFragment.
         */
        private fun showDetailSheet(detailFragment:Ref.ObjectRef<Any?>, entity: VidListEntity, adapter: VideoFeedAdapter, context:Context, bottomPanel:ConstraintLayout, holder: VideoViewHolder, clickedView:View) {
            detailFragment.element = ArticleDetailSheet(entity)
            adapter.showCommentSheet(context, bottomPanel, holder, detailFragment.element!! as SlideBottomSheetFragment, entity)
        }

        private fun onCommentClick(bottomSheet:Ref.ObjectRef<Any?>,entity: VidListEntity, holder: VideoViewHolder, adapter: VideoFeedAdapter, context:Context, bottomPanel:ConstraintLayout, clickedView:View) {
            NBSActionInstrumentation.onClickEventEnter(clickedView)
            // The third value is the visible comment count. It is an empty string when the button
            // shows the placeholder label that bindItem sets for a zero or empty count.
            val dto = CommentSheetDialogDto(entity.id, "sp", if("评论" == holder.commentCountView.text.toString()) "" else holder.commentCountView.text.toString())
            bottomSheet.element = CommentBottomSheet(dto)
            adapter.showCommentSheet(context, bottomPanel, holder, bottomSheet.element!! as SlideBottomSheetFragment, entity)
            NBSActionInstrumentation.onClickEventExit()
        }

        /**
         * Builds the share dialog from the entity's shareUrl, sharePic and title, plus a fixed
         * description string.
         */
        private fun onShareClick(context: Context, entity: VidListEntity,clickedView: View) {
            NBSActionInstrumentation.onClickEventEnter(clickedView)
            ShareDialog.Builder(context)
                .setWebUrl(entity.shareUrl)
                .setImageUrl(entity.sharePic)
                .setDescription("来自华人+客户端 ")
                .setTitle(entity.title)
                .build()
                .show()
            NBSActionInstrumentation.onClickEventExit()
        }

        /**
         * Closes the hosting screen; the cast throws ClassCastException if the item view's context
         * is not an AppCompatActivity.
         */
        private fun onBackClick(context: Context, clickedView: View) {
            NBSActionInstrumentation.onClickEventEnter(clickedView)
            var activity = context as AppCompatActivity
            activity.finish()
            NBSActionInstrumentation.onClickEventExit()
        }

        /**
         * Restarts the video when playback completes, which makes it loop because bindItem turns
         * loop off in the JzConfig.
         */
        private fun onPlayStateChanged (media: TikTokVideoPlayerStandard, stateCode: Int) {
            if (Jzvd.STATE_AUTO_COMPLETE == stateCode) {
                media.replay()
            }
        }

    }


    /**
     * Draws the current collect state, then attaches a listener that captures this entity and
     * position; each full bind replaces that listener.
     */
    private fun bindCollectButton(collectView: TextView, vidListEntity: VidListEntity, position: Int) {
        updateCollectView(vidListEntity, collectView)
        collectView.setOnClickListener( object : View.OnClickListener {
            override fun onClick(p0: View?) {
                onCollectClick(vidListEntity,this@VideoFeedAdapter,position,collectView,p0!!)
            }
        })
    }

    /**
     * Same as bindCollectButton but for the like button, using updateZanView and onZanClick.
     */
    private fun bindZanButton(vidListEntity: VidListEntity, zanView:TextView, position: Int) {
        updateZanView(vidListEntity,zanView)
        zanView.setOnClickListener( object : View.OnClickListener {
            override fun onClick(p0: View?) {
                onZanClick(vidListEntity,this@VideoFeedAdapter,position,zanView,p0!!)
            }
        })
    }

    /**
     * Counts below 10000 print as is. Counts below 100000 print in ten-thousands with one decimal
     * and a w suffix, so 12345 gives "1.2w"; larger counts use integer division, so 156789 gives
     * "15w". The one-decimal branch rounds, so 99999 gives "10.0w", and String.format uses the
     * default locale for the decimal separator.
     */
    private fun formatCount(count: Int): String {
        return if(count < 10000) {
            "$count"
        }else if(count < 100000) {
            String.format("%.1fw", (count.toDouble() /10000.0))
        }else {
            "${(count/10000)}w"
        }
    }

    /**
     * Sets the sheet's peek height, registers a slide listener that keeps the player clear of the
     * sheet, and shows the sheet on the activity's support fragment manager. Sizes and positions
     * are read once here, so the panel and player must already be laid out when the tap happens.
     */
    private fun showCommentSheet(context: Context, bottomPanel:ViewGroup, holder: VideoViewHolder, bottomSheet: SlideBottomSheetFragment, vidListEntity: VidListEntity) {
        val bottomPanelHeight =  bottomPanel.measuredHeight
        val itemView:View = holder.itemView
        val videoContent = itemView!!.findViewById<ViewGroup>(R.id.rl_video_content)
        val groupPlayer = itemView.findViewById<ViewGroup>(R.id.group_player)
        val peekHeight:Int

        // A missing player or config gives null here and counts as not tiny-window, which is why
        // the checks below compare with true.
        val isTinyWindow = holder.videoPlayer?.jzConfig?.tinyWindow
        peekHeight = if( true == isTinyWindow)
        {
            // In tiny-window mode the peek height is the screen below a 16:9 player, minus 100dp.
            // Example: a 1080x1920 screen gives 1080*9/16 = 607 by integer division, 1920 - 607 =
            // 1313, and at density 3 the 300px margin leaves 1013.
            val snippetLen = ScreenUtils.getScreenHeight() - ScreenUtils.getScreenWidth() * 9 / 16
            snippetLen - UIUtil.dip2px(bottomPanel.context, 100.0);
        }else {
            // Otherwise the sheet peeks over the part of the bottom panel that the player group
            // does not take up.
            bottomPanelHeight -  groupPlayer.measuredHeight
        }

        bottomSheet.updatePeekHeight(peekHeight)

        val playerBottomY = videoContent.bottom
        // Y of the player group's bottom edge in the same coordinates as videoContent.bottom: the
        // content's bottom minus the space left below the group inside the content.
        var tinyWindowTopY = playerBottomY - (videoContent.measuredHeight - groupPlayer.bottom)

        // The group's starting height, restored when the sheet drops back below the player.
        val tinyWindowHeight = groupPlayer.height
        // while the sheet slides up, shrink the player or move the video content up with it
        bottomSheet.setSlideOffsetListener { slideOffset: Float ->
            val yDistance = bottomPanelHeight - (peekHeight * abs(slideOffset)) + UIUtil.dip2px(
                context,
                10.0
            )
            // yDistance is where the sheet's top edge is taken to be: the panel height minus the
            // peek height scaled by the slide offset, plus 10dp. Example: panel 2000, peek 1000
            // and offset 0.5 give 2000 - 500 + 30 at density 3, which is 1530. With the group's
            // bottom at 1600, the overlap is 70.
            if (yDistance < tinyWindowTopY) {
                if (true == isTinyWindow) {
                    val params = groupPlayer.layoutParams
                    // Shrinks the group by the overlap, so an overlap of 70 turns a 600px group
                    // into 530px.
                    params.height = (tinyWindowHeight - (tinyWindowTopY - yDistance)).toInt()
                    groupPlayer.layoutParams = params
                } else {
                    // Moves the whole video content up by the overlap; the value is negative in
                    // this branch.
                    videoContent.setTranslationY(yDistance - tinyWindowTopY)
                }
            } else {
                // The sheet is below the player, so the tiny-window group gets its starting height
                // back.
                if (true == isTinyWindow) {
                    val params = groupPlayer.layoutParams
                    params.height = tinyWindowHeight
                    groupPlayer.layoutParams = params
                }
            }
        }
        // The cast requires the item's context to be an AppCompatActivity; the tag names the sheet
        // in the fragment manager.
        bottomSheet.show((context as AppCompatActivity).supportFragmentManager, "bottom_sheet_dialog_comment")
    }


    override fun getItemCount(): Int {
        return datas.size
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.video_list_item, parent, false)
        // Replacing the inflated params with MATCH_PARENT in both directions makes each item fill
        // the RecyclerView, so one video shows per screen.
        view.layoutParams  = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return VideoViewHolder(view)
    }

    /**
     * Full-bind path; the overload with payloads below handles partial redraws from the like and
     * collect handlers.
     */
    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        NBSActionInstrumentation.setRowTagForList(holder, position)
        bindItem(holder, position)
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int, payloads: MutableList<Any>) {
        NBSActionInstrumentation.setRowTagForList(holder, position)
        bindItemPayloads(holder, position, payloads)
    }

    /**
     * Binds every part of the item from datas[position]: texts, like and collect buttons, click
     * listeners, comment view and player. Each bind creates fresh Ref boxes, so later binds of the
     * same holder do not share a sheet stored by an earlier bind.
     */
    fun bindItem(holder: VideoViewHolder, position:Int) {
        val district = datas[position]
        val context = holder.itemView.context
        // The layout must contain the player; the !! throws otherwise.
        val videoPlayer = holder.videoPlayer!!

        // Stores the entity on the player view under R.id.tag_entity, so it can be read back from
        // the player alone.
        videoPlayer.setTag(R.id.tag_entity, district)

        val bottomPanel = holder.itemView.findViewById<ConstraintLayout>(R.id.bottom_panel)

        holder.sourceView.text = if(TextUtils.isEmpty(district.author)) "" else district.author
        val commentCount = district.commentCount
        // A count of "0" or an empty count shows the placeholder label instead, and onCommentClick
        // checks for that label.
        holder.commentCountView.text = if("0" == commentCount || TextUtils.isEmpty(commentCount)) "评论" else commentCount
        bindCollectButton(holder.collectView, district, position)
        bindZanButton(district,holder.zanView, position)
        // Mutable boxes that the click handlers fill with the sheet they create.
        var bottomSheetDialog: Ref.ObjectRef<Any?> =  Ref.ObjectRef<Any?>()
        var detailFragment: Ref.ObjectRef<Any?> = Ref.ObjectRef<Any?>()
        holder.titleView.visibility = View.VISIBLE
        // Any exception while setting up the expandable title falls back to plain title text.
        try {
            if(!TextUtils.isEmpty(district.contentForDetail)) {
                // Layout width for the three-line collapse: the screen width minus 65dp.
                val tinyWidth = (ScreenUtils.getScreenWidth() - UIUtil.dip2px(context,65.0))
                holder.titleView.setLayoutWidth(tinyWidth)
                holder.titleView.setMaxLines(3)
                holder.titleView.setLookMoreBgColor(Color.parseColor("#55171717"))
                holder.titleView.setOpenSuffix(" 查看更多田")
                holder.titleView.setOriginalText(district.title)
                holder.titleView.setOnClickListener(VidListClickListener(detailFragment, district, this, context, bottomPanel, holder))
            }else {
                // With no detail content the title is a plain end-ellipsized text, and any click
                // action from an earlier bind is removed.
                holder.titleView.ellipsize = TextUtils.TruncateAt.END
                holder.titleView.text = district.title
                holder.titleView.setOnClickListener(null)
            }
        }catch (e:Exception) {
            holder.titleView.text = district.title
        }

        val commentView = holder.commentView
        commentView.setup(context as AppCompatActivity, district.id, true)

        holder.timeView.text = RelativeTimeFormatter.formatRelativeTime(district.pubtime)

        holder.commentCountView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                onCommentClick(bottomSheetDialog, district,holder, this@VideoFeedAdapter, context, bottomPanel,p0!!)
            }
        })
        holder.shareView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
               onShareClick(context, district,p0!!)
            }
        })
        holder.backView.setOnClickListener(object : View.OnClickListener{
            override  fun onClick(p0: View?){
                onBackClick(context, p0!!)
            }
        })

        // Every bind resets the player to a non-tiny-window, non-looping config and then loads
        // this entity's video; looping comes from onPlayStateChanged instead.
        videoPlayer.setJzConfig(JzConfig.Builder().setTinyWindow(false).setLoop(false).build())
        videoPlayer.setUp(district.video, 1, "")
        videoPlayer.setOnStateChangedListener {
            onPlayStateChanged(videoPlayer, it)
        }
    }

    /**
     * Empty payloads mean a full rebind. Otherwise each payload redraws only its own button from
     * the current entity, so a like payload and a collect payload merged into one call update both
     * buttons. Unknown payloads are ignored.
     */
    fun bindItemPayloads(holder: VideoViewHolder, position:Int,payloads: MutableList<Any>) {
        GpsUtil.log("position $position payloads:${payloads.size}")
        if(payloads.isEmpty()) {
            bindItem(holder, position)
        }else {
            var district = datas[position]
            for (payload in payloads) {
                if ("refresh_zan" == payload) {
                    updateZanView(district, holder.zanView)
                } else if ("refresh_collect" == payload) {
                    updateCollectView(district, holder.collectView)
                }
            }
        }
    }


    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var videoPlayer: TikTokVideoPlayerStandard? = itemView.findViewById(R.id.tiktok_player)
        val titleView: TextViewWithSuffix = itemView.findViewById(R.id.tvTitle)
        val zanView: TextView = itemView.findViewById(R.id.tvZan)
        val commentCountView: TextView = itemView.findViewById(R.id.tvCommonCount)
        val shareView: TextView = itemView.findViewById(R.id.tvShare)
        val collectView: TextView = itemView.findViewById(R.id.tvCollect)
        val timeView: TextView = itemView.findViewById(R.id.tvTime)
        val commentView: CommentView = itemView.findViewById(R.id.mComment)
        val backView: ImageView = itemView.findViewById(R.id.ivBack)
        val sourceView: TextView = itemView.findViewById(R.id.tv_source)
    }

    /**
     * The text is the formatted count, or the placeholder label at zero. The filled icon shows
     * only when isCollected is "yes".
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun updateCollectView(record: VidListEntity, view: TextView) {
        var scan = record.collectCount.toString()
        view.text = if("0" == scan || TextUtils.isEmpty(scan)) "收藏" else formatCount(scan.toInt())
        val img:Drawable?
        if("yes" == record.isCollected) {
            img = view!!.context.getDrawable(R.drawable.collectimg2)
        }else {
            img = view!!.context.getDrawable(R.drawable.collectimg)
        }
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // first; with zero bounds the icon would not be drawn.
        img?.setBounds(0,0,img.minimumWidth,img.minimumHeight)
        view?.setCompoundDrawables(null,img,null,null)
    }

    /**
     * Same as updateCollectView but for likes, except that the liked icon shows for any isZan
     * value other than "no", while onZanClick treats only "yes" as liked.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun updateZanView(record: VidListEntity, view: TextView) {
        var scan = record.zanCount.toString()
        view.text = if("0" == scan || TextUtils.isEmpty(scan)) "点赞" else formatCount(scan.toInt())
        val img:Drawable?
        if ("no" != record.isZan) {
            img = view!!.context.getDrawable(R.drawable.iv_ding)
        }else {
            img = view!!.context.getDrawable(R.drawable.iv_dingno)
        }
        img?.setBounds(0,0,img.minimumWidth,img.minimumHeight)
        view?.setCompoundDrawables(null,img,null,null)
    }

}
