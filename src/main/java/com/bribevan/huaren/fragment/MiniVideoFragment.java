/*
 * Shows a vertically paged feed of mini videos in a ViewPager2, filling a VideoViewPagerAdapter
 * from MiniVideoService and wrapping the pager in a SmartRefreshLayout for pull-to-refresh and
 * load-more. The first list load runs on the first onResume, and later resumes restore the current
 * page's player from saved play records. Selecting a page releases every Jzvd player and starts
 * the new page's player after a post. Finishing a video moves to the next page, or replays when on
 * the last one. The page callback, completion listener, touch overlay and paging callbacks
 * coordinate through the shared fields currentPosition, pagerIdle and nextPageNum.
 */
package com.bribevan.huaren.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.bribevan.qiaob.widget.tdialog.listener.DialogBindListener;
import com.bribevan.qiaob.widget.tdialog.listener.DialogClickListener;
import androidx.annotation.NonNull;
import com.bribevan.huaren.R;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import cn.jzvd.Jzvd;

import com.arvin.abroads.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.bribevan.huaren.activity.LoginActivity;
import com.bribevan.huaren.activity.MiniVideoListActivity;
import com.bribevan.huaren.activity.ReportActivity;
import com.bribevan.huaren.adapter.VideoViewPagerAdapter;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.entity.ListEntity;
import com.bribevan.huaren.api.entity.LoginDataEntity;
import com.bribevan.huaren.api.entity.ReportType;
import com.bribevan.huaren.api.entity.WrapMiniVideoEntity;
import com.bribevan.huaren.api.service.MiniVideoService;
import com.bribevan.huaren.api.service.VideoInteractService;
import com.bribevan.huaren.app.LoginState;
import com.bribevan.huaren.base.BaseFragment;
import com.bribevan.huaren.utils.ClipboardUtils;
import com.bribevan.huaren.utils.PreferenceUtils;
import com.bribevan.huaren.view.ExpandableTextView;
import com.bribevan.huaren.view.JzvdStdTikTok;
import com.bribevan.huaren.view.RefreshHeaderView;
import com.bribevan.huaren.view.ShareDialog;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePage;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePageHelper;
import com.bribevan.huaren.view.muliteStatePage.OnRetryListener;
import com.bribevan.huaren.view.muliteStatePage.state.ErrorState;
import com.bribevan.huaren.view.muliteStatePage.state.LoadingState;
import com.bribevan.qiaob.widget.tdialog.TDialog;
import com.bribevan.qiaob.widget.tdialog.base.DialogHolder;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

public class MiniVideoFragment extends BaseFragment {
    private MultiStatePage statePage;
    private ViewPager2 viewPager;
    private SmartRefreshLayout refreshLayout;
    private View touchOverlay;

    private VideoViewPagerAdapter videoAdapter;
    /**
     * Set to true synchronously at the end of loadVideoList, before the request returns, so later
     * onResume calls take the resume path even if that first load fails; retrying then goes
     * through the state page's retry listener.
     */
    private boolean dataLoaded = false;          // 列表是否已开始加载
    /**
     * Becomes 2 after a first-page load that is not the last page and grows by one after each
     * non-last load-more; a failed request leaves it unchanged, so the same page is asked for
     * again. Example: page 1 succeeds giving 2, then load-more succeeds giving 3.
     */
    private int nextPageNum = 1;                  // 下拉/上拉加载的下一页码
    /**
     * Only updated inside the runnable posted by onPageSelected, so until that runs it still holds
     * the previous page; the completion listener and resumeCurrentVideo both index the adapter
     * data with it.
     */
    private int currentPosition = 0;              // 当前页位置
    /**
     * Read by the touch overlay so seek-bar forwarding stops while the pager is dragging or
     * settling.
     */
    private boolean pagerIdle = true;             // ViewPager 是否处于静止状态
    private boolean isPaused = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mini_video;
    }

    @Override
    protected void initView(View view) {
        touchOverlay = view.findViewById(R.id.touchOverlay);
        viewPager = view.findViewById(R.id.viewPager);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        // --- 初始化 SmartRefreshLayout ---
        refreshLayout.setRefreshHeader(new MaterialHeader(context));
        refreshLayout.setRefreshFooter(new RefreshHeaderView(context));
        // Halves how far the content moves relative to the finger during a pull.
        refreshLayout.setDragRate(0.5f);
        // Refresh and load-more stay off until loadVideoList's first success enables them, so no
        // pull can start before there is data.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);

        videoAdapter = new VideoViewPagerAdapter(context);
        // The adapter's own load-more is kept from firing when items don't fill the page; pages
        // are fetched from the refresh layout's onLoadMore.
        videoAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        viewPager.setAdapter(videoAdapter);

        // Retrying from the error state reruns loadVideoList, which shows the loading state again.
        statePage = MultiStatePageHelper.bind(view.findViewById(R.id.nsvContent), new OnRetryListener() {
            @Override
            public void onRetry(MultiStatePage page) {
                loadVideoList();
            }
        });
        // The loading state stays up until the first load started from onResume succeeds or fails.
        statePage.showState(new LoadingState(), false);
    }

    @Override
    protected void initListener() {
        videoAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Tapping the series icon or name opens MiniVideoListActivity with the whole
                // wrapped item as the "data" extra.
                if (view.getId() == R.id.ivVideoIcon || view.getId() == R.id.tvVideoName) {
                    Intent intent = new Intent(context, MiniVideoListActivity.class);
                    intent.putExtra("data", (WrapMiniVideoEntity) adapter.getData().get(position));
                    context.startActivity(intent);
                } else if (view.getId() == R.id.tvVideoDesc) {
                    ExpandableTextView tv = (ExpandableTextView) view;
                    tv.toggle();
                } else if (view.getId() == R.id.ivZan) {
                    // Without login data, or when it is not logged in, only the login screen opens
                    // and no like is recorded.
                    if (LoginState.getInstance().getLoginData() == null
                            || !((LoginDataEntity) LoginState.getInstance().getLoginData()).isLogin()) {
                        startActivity(new Intent(getContext(), LoginActivity.class));
                        return;
                    }
                    WrapMiniVideoEntity wrap = (WrapMiniVideoEntity) adapter.getData().get(position);
                    // The like applies to the episode now playing inside this item, picked by
                    // using getCurrentPlayNum as an index into the episode list.
                    WrapMiniVideoEntity episode = wrap.getEpisodeList().get(wrap.getCurrentPlayNum());
                    // Like state and count live in preferences keyed by episode id, and the new
                    // state is the inverse of the stored one. Example: stored false with count 3
                    // gives true and 4; a second tap gives false and 3.
                    boolean newState = !PreferenceUtils.getInstance("MINI_VIDEO_LIKE_STATES").getBoolean(episode.getId());
                    int currentCount = PreferenceUtils.getInstance("MINI_VIDEO_LIKE_COUNT").getInt(episode.getId());
                    int newCount = newState ? currentCount + 1 : currentCount - 1;
                    VideoInteractService service = new VideoInteractService(context);
                    // The server gets "1" or "0", and both callbacks have empty bodies, so the
                    // local values below are written right away without waiting for the response.
                    service.likeContent(episode.getId(), newState ? "1" : "0", new ResultCallback<com.google.gson.JsonObject>() {
                        @Override
                        public void onSuccess(com.google.gson.JsonObject data) {

                        }

                        @Override
                        public void onFailure(Exception e) {
                        }
                    });
                    PreferenceUtils.getInstance("MINI_VIDEO_LIKE_STATES").putBoolean(episode.getId(), newState);
                    PreferenceUtils.getInstance("MINI_VIDEO_LIKE_COUNT").putInt(episode.getId(), newCount);
                    // The "refresh_zan_data" payload reaches the adapter's partial bind for this
                    // position instead of a plain full change.
                    adapter.notifyItemChanged(position, "refresh_zan_data");
                } else if (view.getId() == R.id.ivShare) {
                    // Adds two extra share entries whose tags, "copy" and "report", are handled by
                    // the interceptor below.
                    ArrayList<ShareDialog.ShareItem> extraItems = new ArrayList<ShareDialog.ShareItem>() {
                        {
                            add(new ShareDialog.ShareItem("复制链接", "copy", R.drawable.icon_share_copy));
                            add(new ShareDialog.ShareItem("举报", "report", R.drawable.icon_share_report));
                        }
                    };
                    WrapMiniVideoEntity parentItem = (WrapMiniVideoEntity) adapter.getData().get(position);
                    WrapMiniVideoEntity episode = parentItem.getEpisodeList().get(parentItem.getCurrentPlayNum());

                    // The share link comes from the current episode, while the title and poster
                    // come from the parent series item.
                    new ShareDialog.Builder(getContext())
                            .setWebUrl(episode.getShareUrl())
                            .setDescription("来自华人+客户端")
                            .setTitle("我正在看《" + parentItem.getName() + "》，你一定别错过")
                            .setImageUrl(parentItem.getPoster())
                            .setExtraItems(extraItems)
                            .setType(ShareDialog.ShareType.NORMAL)
                            .setInterceptor((itemTag, sv, dialog) -> {
                                // Each of the two custom tags dismisses the dialog and returns
                                // true to mark it handled here; any other tag returns false.
                                if ("report".equals(itemTag)) {
                                    dialog.dismissDialog();
                                    ReportActivity.start(getContext(), episode.getId(), ReportType.DOC);
                                    return true;
                                } else if ("copy".equals(itemTag)) {
                                    dialog.dismissDialog();
                                    ClipboardUtils.getInstance(getContext()).copy(episode.getShareUrl());
                                    ToastUtils.showToast(getContext(), "已复制");
                                    return true;
                                }
                                return false;
                            })
                            .build()
                            .show();
                }
            }
        });

        // 视频 item 点击事件（目前为空）
        videoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // 空实现
            }
        });

        // ViewPager 页面滚动监听
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Both dragging and settling clear the flag; only SCROLL_STATE_IDLE sets it again.
                if (state != ViewPager2.SCROLL_STATE_IDLE) {
                    pagerIdle = false;
                } else {
                    pagerIdle = true;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Reselecting the same page does nothing. Since currentPosition starts at 0, the
                // first page's playback is started by loadVideoList's post, not here.
                if (currentPosition == position) return;
                // 释放所有视频
                Jzvd.releaseAllVideos();
                // 延迟播放新位置视频（等待UI稳定）
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        JzvdStdTikTok player = (JzvdStdTikTok) videoAdapter.getViewByPosition(position, R.id.video_player);
                        if (player != null) {

                            player.startVideo();
                        }
                        currentPosition = position;
                    }
                });


            }
        });

        // SmartRefreshLayout 监听（刷新 & 加载更多）
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // 下拉刷新
                MiniVideoService service = new MiniVideoService(getContext());
                // Refresh always asks for page 1 and replaces the adapter's data via
                // setNewInstance instead of appending.
                service.loadMiniVideos(1, new ResultCallback<ListEntity<WrapMiniVideoEntity>>() {
                    @Override
                    public void onFailure(Exception e) {
                        layout.finishRefresh();
                    }

                    @Override
                    public void onSuccess(ListEntity<WrapMiniVideoEntity> data) {
                        videoAdapter.setNewInstance(data.getList());
                        layout.finishRefresh();
                        if (data.isLastPage()) {
                            refreshLayout.setNoMoreData(true);
                        } else {
                            nextPageNum = 2;
                        }
                    }
                });
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // 上拉加载更多
                MiniVideoService service = new MiniVideoService(getContext());
                service.loadMiniVideos(nextPageNum, new ResultCallback<ListEntity<WrapMiniVideoEntity>>() {
                    @Override
                    public void onFailure(Exception e) {
                        layout.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(ListEntity<WrapMiniVideoEntity> data) {
                        // Appends the page to the existing list, then ends the footer animation
                        // whatever the page holds.
                        videoAdapter.addData(data.getList());
                        layout.finishLoadMore();
                        if (data.isLastPage()) {
                            layout.setNoMoreData(true);
                        } else {
                            nextPageNum++;
                        }
                    }
                });
            }
        });

        // 视频播放完成监听
        videoAdapter.setCompleteListener(new JzvdStdTikTok.JzvdCompleteListener() {
            @Override
            public void onComplete() {
                // On the last item the player found in the pager's first child is restarted;
                // otherwise the next page is selected, and onPageSelected starts it. Example: with
                // 5 items, currentPosition 4 replays, while 2 moves to 3.
                if (currentPosition == videoAdapter.getData().size() - 1) {
                    // getChildAt(0) is the ViewPager2's inner RecyclerView; findViewById returns
                    // the first player-id view found among its descendants.
                    if (viewPager == null || viewPager.getChildAt(0) == null) return;
                    JzvdStdTikTok player = (JzvdStdTikTok) viewPager.getChildAt(0).findViewById(R.id.video_player);
                    if (player != null) player.startVideo();
                } else {
                    viewPager.setCurrentItem(currentPosition + 1);
                }
            }
        });

        // 拦截 ViewPager2 触摸事件，转为 JzvdStdTikTok 的控制条事件
        touchOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the pager is not idle the touch is left unconsumed so the swipe continues.
                if (!pagerIdle) return false;
                if( viewPager == null ||  viewPager.getChildAt(0) == null)return false;
                JzvdStdTikTok player = (JzvdStdTikTok) viewPager.getChildAt(0).findViewById(R.id.video_player);
                // Touches are forwarded only when the player's seek bar exists and is visible;
                // otherwise they pass through.
                if (player == null || player.seekBar == null || player.seekBar.getVisibility() != View.VISIBLE) {
                    return false;
                }
                // 获取控制条矩形区域
                Rect rect = new Rect();
                player.seekBar.getHitRect(rect);
                // Y is pinned to the seek bar's vertical centre, using integer division of its
                // height. X is moved into seek-bar coordinates and clamped to its width. Example:
                // left 40, width 600, touch x 20 gives 0; touch x 700 gives 600.
                float targetY = rect.top + rect.height() / 2;
                float touchX = event.getX() - rect.left;
                // 限定 X 坐标在控制条范围内
                if (touchX < 0) touchX = 0;
                if (touchX > rect.width()) touchX = rect.width();
                // 创建转换后的事件
                MotionEvent adjustEvent = MotionEvent.obtain(
                        event.getDownTime(),
                        event.getEventTime(),
                        event.getAction(),
                        touchX,
                        targetY,
                        event.getMetaState()
                );
                // The seek bar's return value decides whether the overlay consumes the touch.
                return player.seekBar.onTouchEvent(adjustEvent);
            }
        });
    }

    @Override
    protected void handleArguments(@NonNull Bundle arguments) {
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the current Jzvd player; resumeCurrentVideo later reads Jzvd's static state to
        // decide how to resume.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the first resume loads the list; every later resume goes to resumeCurrentVideo.
        if (!dataLoaded) {
            loadVideoList();
        } else {
            resumeCurrentVideo();
        }
    }

    // 恢复当前页视频的播放状态
    private void resumeCurrentVideo() {
        // Nothing is resumed while the fragment is hidden or not marked user-visible.
        if (!isVisible() || !getUserVisibleHint()) return;

        if (videoAdapter.getData().isEmpty()) return;
        // Guards against currentPosition pointing past the data, for example after a refresh
        // returned a shorter list.
        if (videoAdapter.getData().size() <= currentPosition) return;

        WrapMiniVideoEntity video = videoAdapter.getData().get(currentPosition);
        if (video == null) return;

        // The stored episode index for this video, defaulting to 0, is compared with the one the
        // item shows. Example: record 2 while the item shows 0 releases playback, sets 2, and
        // rebinds with the "refresh_play_index" payload.
        int recordedPlayNum = PreferenceUtils.getInstance("MINI_VIDEO_PLAY_RECORD").getInt(video.getId(), 0);
        if (recordedPlayNum != video.getCurrentPlayNum()) {
            // 播放剧集发生变化，重置播放
            Jzvd.releaseAllVideos();
            video.setCurrentPlayNum(recordedPlayNum);
            videoAdapter.notifyItemChanged(currentPosition, "refresh_play_index");

        } else {
            // Same episode: like views are rebound, then the player in the pager's first child is
            // resumed.
            videoAdapter.notifyItemChanged(currentPosition, "refresh_zan_data");
            if (viewPager == null) return;
            View view = viewPager.getChildAt(0);
            if (view == null)
                return;
            JzvdStdTikTok player = view.findViewById(R.id.video_player);
            if (player == null) return;

            // 当前播放器即本页播放器时，按其状态恢复；否则重新开始播放
            if (Jzvd.CURRENT_JZVD != null && player == Jzvd.CURRENT_JZVD) {
                // Compares raw Jzvd numeric states. For state 6, the state saved by
                // goOnPlayOnPause chooses between staying paused and playing again; for state 1
                // playback is started over.
                if (Jzvd.CURRENT_JZVD.state == 6) {
                    if (Jzvd.ON_PLAY_PAUSE_TMP_STATE == 6) {
                        Jzvd.CURRENT_JZVD.onStatePause();
                        Jzvd.CURRENT_JZVD.mediaInterface.pause();
                    } else {
                        Jzvd.CURRENT_JZVD.onStatePlaying();
                        Jzvd.CURRENT_JZVD.mediaInterface.start();
                    }
                    // Jzvd.ON_PLAY_PAUSE_TMP_STATE is reset to 0 after it has been used to pick a branch.
                    Jzvd.ON_PLAY_PAUSE_TMP_STATE = 0;
                } else if (Jzvd.CURRENT_JZVD.state == 1) {
                    Jzvd.CURRENT_JZVD.startVideo();
                }
            } else {
                Jzvd.releaseAllVideos();
                player.startVideo();
            }
        }
    }

    // 加载视频列表
    private void loadVideoList() {
        // Shown on every call, including retries from the error page.
        statePage.showState(new LoadingState(), false);
        MiniVideoService service = new MiniVideoService(getContext());
        service.loadMiniVideos(1, new ResultCallback<ListEntity<WrapMiniVideoEntity>>() {
            @Override
            public void onFailure(Exception e) {
                statePage.showState(new ErrorState(), false);
            }

            @Override
            public void onSuccess(ListEntity<WrapMiniVideoEntity> data) {
                statePage.showContent();
                videoAdapter.setNewInstance(data.getList());

                // Posting lets the pager lay out its first page before its player is searched for;
                // visibility is checked again because the fragment may have been hidden by the
                // time the runnable runs.
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isVisible() || !getUserVisibleHint()) return;
                        if (viewPager == null ||  viewPager.getChildAt(0) == null) return;
                        JzvdStdTikTok player = (JzvdStdTikTok) viewPager.getChildAt(0).findViewById(R.id.video_player);
                        if (player != null) {
                            player.startVideo();
                        }
                    }
                });

                // Pulls are enabled only after the first success, matching their disabling in
                // initView.
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.setEnableRefresh(true);
                // A single-page result marks no more data, so the footer won't request page 2.
                if (data.isLastPage()) {
                    refreshLayout.setNoMoreData(true);
                } else {
                    nextPageNum = 2;
                }
            }
        });
        // Set before the request completes, so a second onResume during loading will not start
        // another list load.
        dataLoaded = true;
    }

    // 显示视频基本信息（封面 + 标题 + 简介）的对话框
    private void showVideoInfoDialog(WrapMiniVideoEntity video) {
        // Shows a full-width bottom dialog dimmed to 0.6 and cancelable from outside, binding the
        // video's poster through Glide and its name and description. It shares the "DialogTest"
        // tag with the dialog below.
        new TDialog.TDialogBuilder(getChildFragmentManager())
                .setLayoutRes(R.layout.dialog_mini_video_info)
                .setScreenWidthAspect(context, 1f)
                .setGravity(Gravity.BOTTOM)   // 底部弹出
                .setTag("DialogTest")
                .setDimAmount(0.6f)
                .setCancelableOutside(true)
                .setOnBindViewListener(new DialogBindListener() {
                    @Override
                    public void bindView(DialogHolder vh) {
                        ImageView ivPoster = vh.getView(R.id.ivPoster);
                        Glide.with(ivPoster).load(video.getPoster()).into(ivPoster);

                        TextView title = vh.getView(R.id.tvVideoTitle);
                        TextView desc = vh.getView(R.id.tvVideoDesc);
                        title.setText(video.getName());
                        desc.setText(video.getDesc());
                    }
                })
                .create()
                .show();
    }

    // 显示视频信息弹窗（附带空的点击监听）
    private void showVideoInfoDialogWithCancel(WrapMiniVideoEntity video) {
        // Same bottom dialog setup and bindings as showVideoInfoDialog, but inflating the detail
        // layout and registering a click listener whose body does nothing.
        new TDialog.TDialogBuilder(getChildFragmentManager())
                .setLayoutRes(R.layout.dialog_mini_video_detail)
                .setScreenWidthAspect(context, 1f)
                .setGravity(Gravity.BOTTOM)
                .setTag("DialogTest")
                .setDimAmount(0.6f)
                .setCancelableOutside(true)
                .setOnBindViewListener(new DialogBindListener() {
                    @Override
                    public void bindView(DialogHolder vh) {
                        ImageView ivPoster = vh.getView(R.id.ivPoster);
                        Glide.with(ivPoster).load(video.getPoster()).into(ivPoster);

                        TextView title = vh.getView(R.id.tvVideoTitle);
                        TextView desc = vh.getView(R.id.tvVideoDesc);
                        title.setText(video.getName());
                        desc.setText(video.getDesc());
                    }
                })
                .setOnViewClickListener(new DialogClickListener() {
                    @Override
                    public void onViewClick(DialogHolder vh, View clickedView, TDialog dialog) {
                    }
                })
                .create()
                .show();
    }
}
