/*
 * Runs a full-screen, one-page-at-a-time video feed in a ViewPager2, loaded page by page from
 * VideoInteractService for the docId, siteId and mark taken from the launch intent. initData loads
 * page 1 and replaces videoList, and fetchVideos appends later pages when the user reaches the
 * last item. Both write into the same videoList that VideoFeedAdapter displays, and page always
 * holds the next page number to request. When a page is selected, its player is found in the
 * pager's inner RecyclerView and started. onPause pauses it, onDestroy releases all players, and a
 * login event reloads the feed.
 */
package com.bribevan.huaren.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bribevan.huaren.R
import com.bumptech.glide.Glide
import com.bribevan.huaren.adapter.VideoFeedAdapter
import com.bribevan.huaren.api.ResultCallback
import com.bribevan.huaren.api.entity.ListEntity
import com.bribevan.huaren.api.entity.VidListEntity
import com.bribevan.huaren.api.service.VideoInteractService
import com.bribevan.huaren.app.LoginState
import com.bribevan.huaren.base.BaseActivity
import com.bribevan.huaren.utils.PreferenceUtils
import com.bribevan.huaren.view.muliteStatePage.MultiStatePage
import com.bribevan.huaren.view.muliteStatePage.MultiStatePageHelper
import com.bribevan.huaren.view.tiktok.TikTokVideoPlayerStandard
import cn.jzvd.Jzvd
import com.bribevan.huaren.view.tiktok.TikTokPlayer
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.utils.ToastUtils
import util.GpsUtil

class TiktokVideoListActivity : BaseActivity() {
    lateinit var mVp: ViewPager2
    lateinit var mIvFirstGuid: ImageView
    lateinit var mAdapter: VideoFeedAdapter
    var docId: String? = null
    var siteId: String? = null
    var statePage: MultiStatePage? = null
    var videoService: VideoInteractService? = null
    /**
     * Set only from the first-page result's isLastPage, and it gates every request for more pages.
     */
    private var canLoadMore = true
    val videoList = ArrayList<VidListEntity>()
    /**
     * Starts at -1 so the first onPageSelected(0) is not mistaken for a repeat and still starts
     * playback.
     */
    var currentPosition = -1
    var mark: String = "video"
    /**
     * Holds the next page to request: initData sets it to 2 after page 1 succeeds, and each
     * successful fetchVideos call increments it.
     */
    var page: Int = 1

    override fun handleIntentExtras(bundle: Bundle) {
        mark = bundle.getString("mark", "video")
    }

    override fun getLayoutId(): Int = R.layout.activity_tiktok_video_list

    override fun initView() {
        // Reloads from page 1 whenever the login state reports a logged-in user.
        LoginState.loginLiveData().observe(this) { entity ->
            if (entity.isLogin) {
                initData()
            }
        }
    }

    override fun initListener() {
        videoService = VideoInteractService(this)
        mIvFirstGuid = findViewById(R.id.iv_placehold)
        docId = intent.getStringExtra("docId")
        siteId = intent.getStringExtra("siteId")

        mVp = findViewById(R.id.mVp)
        mAdapter = VideoFeedAdapter(videoList, videoService!!)
        mVp.adapter = mAdapter
        // Keeps one neighbouring page on each side laid out, so its player view already exists
        // when that page is selected.
        mVp.offscreenPageLimit = 1

        // 注册页面变化回调，判断是否滑倒底部以便加载更多视频信息
        mVp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // ViewPager2 can report the same position again, and the early return stops the same
            // video from restarting. Example: with 10 items, selecting position 9 starts video 9
            // and, if canLoadMore is true, requests the next page.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                GpsUtil.log("onPageSelected $position  mCurrentPosition $currentPosition")
                if (currentPosition == position) {
                    return
                }
                try {
                    // ViewPager2's first child is its internal RecyclerView, and its layout
                    // manager gives the item view for this position. Any lookup or cast failure is
                    // only logged.
                    val rv = mVp.getChildAt(0) as RecyclerView
                    val itemView = rv.layoutManager?.findViewByPosition(position)
                    val videoPlayer = itemView?.findViewById<TikTokVideoPlayerStandard>(R.id.tiktok_player)
                    videoPlayer?.startVideo()
                    GpsUtil.log("开始播放 $position/${videoList.size}")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                currentPosition = position
                if (position == videoList.size - 1 && canLoadMore) {
                    fetchVideos()
                }
            }
        })
        // The state page's retry action runs initData again.
        statePage = MultiStatePageHelper.bind(mVp){
            initData()
        }
    }


    override fun initData() {
        // Resets paging so that a reload, after login or after a retry, starts again from page 1.
        page = 1
        videoService?.loadVideoList(1, docId, siteId, mark, object : ResultCallback<ListEntity<VidListEntity>> {
            override fun onFailure(e: Exception) {
                statePage?.showError()
            }

            override fun onSuccess(result: ListEntity<VidListEntity>) {
                if (!result.list.isNullOrEmpty()) {
                    page = 2
                    videoList.clear()
                    statePage?.showContent()
                    videoList.addAll(result.list)
                    mAdapter.notifyDataSetChanged()
                    showGuide()
                } else {
                    statePage?.showEmpty()
                    // canLoadMore is left unchanged on an empty first page.
                    return
                }
                canLoadMore = !result.isLastPage
            }
        })
    }

    private fun fetchVideos() {
        // Requests the page stored in page. If that request returns nothing, page is not advanced,
        // so the next load-more asks for the same page again.
        videoService?.loadVideoList(page, docId, siteId, mark, object : ResultCallback<ListEntity<VidListEntity>> {
            override fun onFailure(e: Exception?) {
                ToastUtils.showToast(this@TiktokVideoListActivity, "数据加载失败")
            }

            override fun onSuccess(result: ListEntity<VidListEntity>) {
                if (result.list.isNullOrEmpty()) {
                    if ("video" == mark) {
                        // The "no more data" toast appears only in the default "video" mode, while
                        // other marks end silently.
                        ToastUtils.showToast(this@TiktokVideoListActivity, "暂无更多数据")
                    }
                    return

                } else {
                    videoList.addAll(result.list)
                    // Notifies only the newly added range. Example: with 10 items and 5 new ones,
                    // the list grows to 15 and the insert starts at position 10 with a count of 5.
                    mAdapter.notifyItemRangeInserted(videoList.size - result.list.size, result.list.size)
                    page++
                }
            }
        })
    }

    private fun showGuide() {
        // The guide appears until the flag is saved, and the flag is written only when the
        // 3-second hide runs, so leaving sooner means it appears again next time.
        if (PreferenceUtils.getInstance().getBoolean("is_tiktok_video_guid_already_show")) {
            return
        }
        mIvFirstGuid.visibility = View.VISIBLE
        Glide.with(this).load(R.drawable.video_list_drap_guid).into(mIvFirstGuid)
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            mIvFirstGuid.visibility = View.GONE
            PreferenceUtils.getInstance().put("is_tiktok_video_guid_already_show", true)
        }, 3000)
    }

    override fun getTitleBarView(): Nothing? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases all players when the activity is destroyed.
        TikTokPlayer.releaseAll()
    }

    override fun onPause() {
        super.onPause()
        try {
            val rv = mVp.getChildAt(0) as RecyclerView
            val itemView = rv.layoutManager?.findViewByPosition(currentPosition)
            val videoPlayer = itemView?.findViewById<TikTokVideoPlayerStandard>(R.id.tiktok_player)
            // Acts only when the current page's player is playing, by clicking its start
            // button.
            if (videoPlayer != null && videoPlayer.state == Jzvd.STATE_PLAYING) {
                videoPlayer.startButton.performClick()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume so the status bar is black with light icons.
        ImmersionBar.with(this).statusBarColor(R.color.black).statusBarDarkFont(false).init()
    }

    companion object Launcher {
        /**
         * Launches with the default "video" mark.
         */
        fun launch(
            context: Context,
            docId: String,
            siteId: String,
        ) {
            launchWithMark(context, docId, siteId, "video")
        }

        fun launchWithMark(
            context: Context,
            docId: String,
            siteId: String,
            mark: String,
        ) {
            val intent = Intent(context, TiktokVideoListActivity::class.java)
            intent.putExtra("docId", docId)
            intent.putExtra("siteId", siteId)
            intent.putExtra("mark", mark)
            // NEW_TASK allows launching from a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
