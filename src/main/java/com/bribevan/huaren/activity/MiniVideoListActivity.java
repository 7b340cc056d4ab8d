/*
 * Plays a series of mini-video episodes in a ViewPager2, one player per page, starting at the
 * episode last recorded for that series. The series entity arrives through the intent extras and
 * its episode list feeds the pager adapter. The activity tracks the page that is playing and the
 * pager's scroll state: page selection releases all players, saves the position and starts the new
 * page's player, and finishing a video moves to the next page. Item clicks open an episode picker,
 * a share sheet or the description toggle, or send a like. initListener must run before initView
 * and initData, because it creates the pager, adapter and back button they use.
 */
package com.bribevan.huaren.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import androidx.annotation.NonNull;

import cn.jzvd.Jzvd;

import com.arvin.abroads.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.bribevan.huaren.adapter.MiniVideSeriesListAdapter;
import com.bribevan.huaren.adapter.VideoViewPagerAdapter;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.entity.LoginDataEntity;
import com.bribevan.huaren.api.entity.ReportType;
import com.bribevan.huaren.api.entity.WrapMiniVideoEntity;
import com.bribevan.huaren.api.service.VideoInteractService;
import com.bribevan.huaren.app.LoginState;
import com.bribevan.huaren.base.BaseActivity;
import com.bribevan.huaren.utils.ClipboardUtils;
import com.bribevan.huaren.utils.DensityUtils;
import com.bribevan.huaren.utils.PreferenceUtils;
import com.bribevan.huaren.view.ExpandableTextView;
import com.bribevan.huaren.view.JzvdStdTikTok;
import com.bribevan.huaren.view.MaxLineGridLayoutManager;
import com.bribevan.huaren.view.ShareDialog;
import com.bribevan.qiaob.widget.tdialog.TDialog;
import com.bribevan.qiaob.widget.tdialog.base.DialogHolder;
import com.gyf.immersionbar.ImmersionBar;

import com.bribevan.qiaob.widget.tdialog.listener.DialogBindListener;
import com.bribevan.qiaob.widget.tdialog.listener.DialogClickListener;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import com.bribevan.huaren.R;

public class MiniVideoListActivity extends BaseActivity {
    private ViewPager2 viewPager;
    private ImageView backButton;

    /**
     * Not read or written anywhere in this class.
     */
    private boolean inProgress = false;
    private int startPage = 1;
    /**
     * Index of the page whose playback was last started; it starts at 0 and is set only after the
     * posted start in onPageSelected runs.
     */
    private int currentPosition = 0;

    private TDialog tipDialog;

    private VideoViewPagerAdapter videoPagerAdapter;

    /**
     * The series passed in by the launching intent; its id keys the saved play position and it
     * supplies the episode list.
     */
    private WrapMiniVideoEntity entity = null;

    /**
     * Page to open on, read from the saved play record; 0 when nothing was saved for this series.
     */
    private int initialPosition = 0;

    @Override
    public View getTitleBarView() {
        // Returns null, so this activity provides no title bar view of its own.
        return null;
    }

    /**
     * True only while the pager's scroll state is idle; the container's touch listener checks it
     * so touches are not passed to the seek bar during a page swipe.
     */
    private boolean scrollEnabled = true;

    private boolean pendingFlag = false;

    /**
     * Builds a full-width, bottom-anchored dialog that can be closed by tapping outside and fills
     * in the given episode's poster, name and description.
     */
    private void showPosterDialog(WrapMiniVideoEntity data) {
        new TDialog.TDialogBuilder(getSupportFragmentManager()).setLayoutRes(R.layout.dialog_mini_video_intro)
                .setScreenWidthAspect(this, 1.0f).setGravity(Gravity.BOTTOM)
                .setTag("DialogTest").setDimAmount(0.6f).setCancelableOutside(true).
                setOnBindViewListener(new DialogBindListener() {
                    @Override
                    public void bindView(DialogHolder holder) {
                        ImageView portraitView = holder.getView(R.id.iv_poster);
                        Glide.with(portraitView).load(data.getPoster()).into(portraitView);

                        TextView nameView = holder.getView(R.id.tv_title);
                        TextView descView = holder.getView(R.id.tv_desc);
                        nameView.setText(data.getName());
                        descView.setText(data.getDesc());
                    }
                }).create().show();
    }

    /**
     * Holds the open episode picker so that choosing an episode can close it; it is cleared when
     * an episode is picked.
     */
    private TDialog episodeDialog = null;

    /**
     * The header uses the clicked item's poster and name, but the finished state, total count and
     * the episode grid come from the activity's entity.
     */
    private void showEpisodeDialog(WrapMiniVideoEntity data) {
        LayoutInflater factory = LayoutInflater.from(this);
        final View dialogLayout = factory.inflate(R.layout.dialog_mini_video_episodes, null);
        // A one-element array gives the lambdas and anonymous classes below a shared, mutable
        // holder for the index of the highlighted range tab.
        int[] selectedPage = {0};
        ImageView portraitView = dialogLayout.findViewById(R.id.iv_poster);
        TextView nameView = dialogLayout.findViewById(R.id.tv_name);
        TextView totalView = dialogLayout.findViewById(R.id.tv_total);
        Glide.with(portraitView).load(data.getPoster()).into(portraitView);

        nameView.setText(data.getName());

        String state = entity.isOver() ? "已完结" : "未完结";
        totalView.setText(state + "/" + entity.getTotalNumber() + "集");

        int episodeCount = entity.getEpisodeList().size();
        RecyclerView rv = dialogLayout.findViewById(R.id.rv_episodes);
        // Six columns capped at five rows shows 30 cells at a time, the same size as each range
        // tab below.
        MaxLineGridLayoutManager layoutManager = new MaxLineGridLayoutManager(this, 6);
        layoutManager.setMaxLine(5);
        rv.setLayoutManager(layoutManager);
        MiniVideSeriesListAdapter seriesListAdapter = new MiniVideSeriesListAdapter();
        rv.setAdapter(seriesListAdapter);
        seriesListAdapter.setNewInstance(entity.getEpisodeList());
        // Episode numbers are 1-based while adapter positions are 0-based, so episode 7 marks
        // position 6.
        seriesListAdapter.setCurrentNumber(data.getNumber() - 1);
        // The grid and the pager are both filled from the same episode list, so a grid position is
        // also a pager page index; the dialog is dismissed before the page jump.
        seriesListAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (episodeDialog != null) {
                episodeDialog.dismiss();
                episodeDialog = null;
            }
            viewPager.setCurrentItem(position, false);
        });
        MagicIndicator indicator = dialogLayout.findViewById(R.id.indicator_episodes);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // One tab per block of 30 episodes, rounded up: 65 episodes give ceil(2.17) = 3
                // tabs, and an empty list gives none.
                return (int) Math.ceil(episodeCount / 30d);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means the navigator draws no indicator under the tabs; only the
                // title colour marks the selected one.
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int position) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView simplePagerTitleView =
                        new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                simplePagerTitleView.setPadding(DensityUtils.dp2px(27), 0, DensityUtils.dp2px(12), 0);
                // For tab 2 of 65 episodes this gives startNumber 61 and endNumber min(90, 65) =
                // 65, so the label is "61-65".
                final int startNumber = position * 30 + 1;
                int endNumber = Math.min((position + 1) * 30, episodeCount);
                simplePagerTitleView.setText(startNumber + "-" + endNumber);

                simplePagerTitleView.setOnClickListener(v -> {
                    // Scrolls the grid toward adapter position startNumber (position * 30 + 1) and
                    // records this tab so the scroll listener below does not select it again.
                    rv.smoothScrollToPosition(startNumber);
                    selectedPage[0] = position;
                });
                return simplePagerTitleView;
            }
        });
        indicator.setNavigator(commonNavigator);

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only when scrolling stops is the tab synced: the first visible position divided
                // by 30 and floored picks the block, so position 45 gives 1.5, which floors to tab
                // 1 ("31-60").
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    double v = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() / 30d;
                    int floor = (int) Math.floor(v);
                    // Updates the indicator only when the block has changed, so the highlighted
                    // tab is not reselected on every idle event.
                    if (floor != selectedPage[0]) {
                        indicator.onPageSelected((int) Math.floor(v));
                        selectedPage[0] = floor;
                    }

                }
            }
        });


        episodeDialog = new TDialog.TDialogBuilder(getSupportFragmentManager())
                .setDialogView(dialogLayout)
                .setScreenWidthAspect(this, 1.0f).setGravity(Gravity.BOTTOM)
                .setTag("DialogTest").setDimAmount(0.6f)
                .setCancelableOutside(true).addOnClickListener(R.id.tv_desc, R.id.iv_intro_close)
                .setOnViewClickListener(new DialogClickListener() {
                    @Override
                    public void onViewClick(DialogHolder holder, View view, TDialog tDialog) {
                        // Tapping the description fills the intro panel with the episode's poster,
                        // title and text, then swaps it in for the episode grid; the close icon
                        // swaps the grid back. Both panels belong to the same dialog view.
                        if (view.getId() == R.id.tv_desc) {
                            ImageView portraitView = holder.getView(R.id.iv_intro_poster);
                            Glide.with(portraitView).load(data.getPoster()).into(portraitView);

                            TextView nameView = holder.getView(R.id.tv_title);
                            TextView descView = holder.getView(R.id.tv_intro_desc);
                            nameView.setText(data.getName());
                            descView.setText(data.getDesc());

                            holder.setVisible(R.id.layout_episodes, false).setVisible(R.id.layout_intro, true);
                        } else if (view.getId() == R.id.iv_intro_close) {
                            holder.setVisible(R.id.layout_episodes, true).setVisible(R.id.layout_intro, false);
                        }
                    }
                })
                .create().show();
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {
        // The extras must carry the series under "data"; its id then looks up the saved page,
        // defaulting to 0.
        entity = (WrapMiniVideoEntity) extras.getSerializable("data");
        initialPosition = PreferenceUtils.open("MINI_VIDEO_PLAY_RECORD").getInt(entity.getId(), 0);
    }

    @Override
    protected void initData() {
        // Fills the pager with the episode list and jumps, without animation, to the saved page.
        videoPagerAdapter.setNewInstance(entity.getEpisodeList());
        viewPager.setCurrentItem(initialPosition, false);

        // Posting waits until the pager has laid out its pages. A selection of page 0 returns
        // early in onPageSelected because currentPosition already equals 0, so this post is what
        // starts the first player in that case.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // The activity may have finished or been destroyed before the post runs, so
                // nothing is started then.
                if (!isFinishing() && !isDestroyed()) {
                    if (viewPager != null) {
                        // Child 0 of the ViewPager2 is its internal RecyclerView; findViewById
                        // then returns the first player view found under it.
                        View rootView = viewPager.getChildAt(0);
                        if (rootView != null) {
                            JzvdStdTikTok jzvdStd = rootView.findViewById(R.id.video_player);

                            if (jzvdStd != null) {
                                jzvdStd.startVideo();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mini_video_list;
    }

    @Override
    protected void initListener() {
        // Creates the pager and its adapter here because initView and initData both use them.
        viewPager = findViewById(R.id.view_pager);
        videoPagerAdapter = new VideoViewPagerAdapter(this);
        viewPager.setAdapter(videoPagerAdapter);
        backButton = findViewById(R.id.iv_back);

        // The cast requires the back button's parent to be a ConstraintLayout. Its top margin
        // becomes the status bar height so the button sits below the status bar, with a 15dp left
        // margin.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) backButton.getLayoutParams();
        layoutParams.setMargins(DensityUtils.dp2px(15), ImmersionBar.getStatusBarHeight(this), 0, 0);
        backButton.setLayoutParams(layoutParams);
    }

    @Override
    protected void initView() {
        // Forwards touches to the current player's bottom bar, at its vertical centre and clamped to its width.
        findViewById(R.id.layout_container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false while the pager is moving leaves the touch unconsumed.
                if (!scrollEnabled) {
                    return false;
                }

                if (viewPager != null) {
                    View rootView = viewPager.getChildAt(0);
                    if (rootView != null) {
                        JzvdStdTikTok jzvd = rootView.findViewById(R.id.video_player);
                        if (jzvd != null) {
                            View bottomBar = jzvd.seekBar;
                            // Forwarding happens only while the seek bar is visible; otherwise the
                            // touch is left unconsumed.
                            if (bottomBar != null && bottomBar.getVisibility() == View.VISIBLE) {
                                Rect rect = new Rect();
                                jzvd.seekBar.getHitRect(rect);
                                // The synthetic touch is always placed on the seek bar's vertical
                                // centre, so any height of touch on the container drives it.
                                float y = rect.top + rect.height() / 2;
                                // x is made relative to the seek bar's left edge and clamped to
                                // its width: with left 40 and width 600, a touch at 20 becomes 0
                                // and a touch at 700 becomes 600.
                                float x = event.getX() - rect.left;
                                if (x < 0) {
                                    x = 0;
                                } else if (x > rect.width()) {
                                    x = rect.width();
                                }
                                MotionEvent motionEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                                        event.getAction(), x, y, event.getMetaState());
                                // The seek bar's own result is returned, so the container consumes
                                // the gesture only when the seek bar does.
                                return jzvd.seekBar.onTouchEvent(motionEvent);
                            }
                        }
                    }
                }
                return false;
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        videoPagerAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                int viewId = view.getId();
                // Both the series row and its icon open the episode picker for the tapped item.
                if (viewId == R.id.layout_series || viewId == R.id.iv_series) {
                    showEpisodeDialog((WrapMiniVideoEntity) adapter.getItem(position));
                } else if (viewId == R.id.iv_share) {
                    // Two extra entries are added to the share sheet; their keys "copy" and
                    // "report" are matched in the interceptor below.
                    ArrayList<ShareDialog.ShareItem> extraItems = new ArrayList<ShareDialog.ShareItem>() {
                        {
                            add(new ShareDialog.ShareItem("复制链接", "copy", R.drawable.ic_share_copy_link));
                            add(new ShareDialog.ShareItem("举报", "report", R.drawable.ic_share_report));
                        }
                    };
                    WrapMiniVideoEntity videoEntity = (WrapMiniVideoEntity) adapter.getData().get(position);
                    // The interceptor returns true for the two extra keys after dismissing the
                    // sheet itself, and false for every other key so the share dialog handles
                    // those.
                    new ShareDialog.Builder(MiniVideoListActivity.this).setWebUrl(videoEntity.getShareUrl()).setDescription("来自华人+客户端").setTitle("我正在看《" + videoEntity.getName() + "》，你一定别错过").setImageUrl(videoEntity.getPoster()).setExtraItems(extraItems).setType(ShareDialog.ShareType.NORMAL).setInterceptor((key, view1, shareDialog) -> {
                        if ("report".equals(key)) {
                            shareDialog.dismissDialog();
                            // Opens the report screen for this episode's id with report type DOC.
                            ReportActivity.start(MiniVideoListActivity.this, videoEntity.getId(), ReportType.DOC);
                            return true;
                        }
                        if ("copy".equals(key)) {
                            shareDialog.dismissDialog();
                            ClipboardUtils.getInstance(MiniVideoListActivity.this).copyText(videoEntity.getShareUrl());
                            ToastUtils.show(MiniVideoListActivity.this, "已复制");
                            return true;
                        }
                        return false;
                    }).build().show();
                } else if (viewId == R.id.tv_desc) {
                    ((ExpandableTextView) view).toggle();
                } else if (viewId == R.id.iv_like) {
                    // Liking needs a login value that reports it is logged in; a null value or a
                    // logged-out state opens the login screen instead.
                    if (LoginState.getLoginData().getValue() != null && ((LoginDataEntity) LoginState.getLoginData().getValue()).isLogin()) {
                        String id = ((WrapMiniVideoEntity) adapter.getData().get(position)).getId();
                        // Like state and count are read from local preferences keyed by episode
                        // id, not from the server.
                        boolean likeStat = PreferenceUtils.open("MINI_VIDEO_LIKE_STATES").getBoolean(id);
                        int likeCount = PreferenceUtils.open("MINI_VIDEO_LIKE_COUNT").getCount(id);

                        // The new count is computed from the current state: a liked episode with
                        // count 10 becomes 9 and sends "0"; an unliked one becomes 11 and sends
                        // "1".
                        if (likeStat) {
                            likeCount--;
                        } else {
                            likeCount++;
                        }
                        // Both callbacks are empty, so the request's outcome changes nothing on
                        // screen.
                        new VideoInteractService(MiniVideoListActivity.this).likeContent(id, likeStat ? "0" : "1", new ResultCallback<com.google.gson.JsonObject>() {
                            @Override
                            public void onSuccess(com.google.gson.JsonObject data) {
                            }

                            @Override
                            public void onFailure(Exception e) {

                            }
                        });

                        // The local count and the flipped state are saved right after the request
                        // is sent, whatever the server answers.
                        PreferenceUtils.open("MINI_VIDEO_LIKE_COUNT").putInt(id, likeCount);
                        PreferenceUtils.open("MINI_VIDEO_LIKE_STATES").putBoolean(id, !likeStat);

                        // The "refresh_zan_data" payload asks the adapter for a partial rebind of
                        // that one page.
                        adapter.notifyItemChanged(position, "refresh_zan_data");
                    } else {
                        startActivity(new Intent(MiniVideoListActivity.this, LoginActivity.class));
                    }
                }
            }
        });
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Any dragging or settling state disables touch forwarding until the pager returns
                // to idle.
                if (state != ViewPager2.SCROLL_STATE_IDLE) {
                    scrollEnabled = false;
                } else {
                    scrollEnabled = true;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Ignores reselecting the page that is already playing, such as page 0 at startup.
                if (currentPosition == position) {
                    return;
                }

                // Stops every player before switching, then saves the new page as this series'
                // play record so the next launch resumes there.
                Jzvd.releaseAllVideos();
                PreferenceUtils.open("MINI_VIDEO_PLAY_RECORD").putInt(entity.getId(), position);
                // The new page's player view may not be bound yet, so the lookup is posted. If it
                // is still missing nothing starts, but currentPosition moves to the new page
                // anyway.
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        JzvdStdTikTok jzvdStdTikTok = (JzvdStdTikTok) videoPagerAdapter.getViewByPosition(position, R.id.video_player);
                        if (jzvdStdTikTok != null) {
                            jzvdStdTikTok.startVideo();
                        }
                        currentPosition = position;
                    }
                });
            }
        });
        videoPagerAdapter.setCompleteListener(new JzvdStdTikTok.JzvdCompleteListener() {
            @Override
            public void onComplete() {
                // When a video finishes, the pager advances one page with animation and wraps to
                // the first page after the last one: with 10 episodes, finishing page 9 goes to
                // page 0.
                if (currentPosition == videoPagerAdapter.getData().size() - 1) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(currentPosition + 1);
                }

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Jzvd's static pause hook pauses the current player while the activity is in the
        // background.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes whatever Jzvd paused in onPause.
        Jzvd.goOnPlayOnResume();
    }

}
