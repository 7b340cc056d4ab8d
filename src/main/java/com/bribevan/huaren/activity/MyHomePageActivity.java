/*
 * Shows the signed-in user's own home page: a profile header, a collapsing app bar and one content
 * tab per channel returned by the server. initListener looks up the views and builds the tab
 * indicator, initView attaches the click, refresh and scroll listeners and registers for logout
 * events, and initData creates the user service and starts the first load. Each successful load,
 * whether the first one or a pull-to-refresh, replaces the header, the tab titles and the whole
 * page adapter. The buttons open profile editing, drafts, follow lists, sharing and a publish menu
 * dialog whose handlers live in separate listener classes.
 */
package com.bribevan.huaren.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bribevan.huaren.adapter.ChannelTabAdapterIndicator;
import com.bribevan.huaren.adapter.FragmentPagerAdapter;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.entity.ChannelEntity;
import com.bribevan.huaren.api.entity.LoginDataEntity;
import com.bribevan.huaren.api.entity.PersonalInfoEntity;
import com.bribevan.huaren.api.service.UserService;
import com.bribevan.huaren.app.LoginState;
import com.bribevan.huaren.base.BaseActivity;
import com.bribevan.huaren.base.BaseFragment;
import com.bribevan.huaren.fragment.UserContentFragment;
import com.bribevan.huaren.utils.IndicatorPagerBinder;
import com.bribevan.huaren.view.FullScreenDialog;
import com.bribevan.huaren.view.ShareDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import event.LogoutEvent;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bribevan.huaren.R;

@NBSInstrumented
public class MyHomePageActivity extends BaseActivity {

    private ViewPager2 viewPager;
    private MagicIndicator indicator;
    private ChannelTabAdapterIndicator tabAdapter;
    /**
     * Created in initData; every load and refresh goes through this service.
     */
    UserService personalService;
    /**
     * Holds the last successfully loaded profile. It stays null until the first load succeeds, and
     * until then the share button does nothing.
     */
    PersonalInfoEntity personalInfo;
    /**
     * Holds one fragment per channel, in the server's channel order, so list index i is the page
     * and tab at position i. It is cleared and rebuilt on each successful load.
     */
    List<BaseFragment> fragments = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private ImageView backView;
    private ImageView avatarView;
    private ImageView backgroundView;
    private TextView signatureView;
    private TextView nickNameView;
    private TextView followingView;
    private TextView fansView;
    private TextView editInfoView;
    private TextView draftBoxView;
    private ImageView publishView;
    private AppBarLayout appBar;
    private Toolbar toolbar;
    private TextView titleView;
    private ImageView shareView;

    /**
     * Starts this screen from any context without extras; handleIntentExtras ignores any it
     * receives.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MyHomePageActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_home_page;
    }

    /**
     * Uses views that are assigned only in initListener, so initListener must run first. The
     * EventBus registration here is paired with the unregister in onDestroy.
     */
    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        backView.setOnClickListener(this::onBackClick);
        appBar.addOnOffsetChangedListener(this::onAppBarOffset);
        editInfoView.setOnClickListener(this::onEditInfoClick);
        draftBoxView.setOnClickListener(this::onDraftBoxClick);
        publishView.setOnClickListener(this::onPublishClick);
        followingView.setOnClickListener(this::onFollowingClick);
        fansView.setOnClickListener(this::onFansClick);
        shareView.setOnClickListener(this::onShareClick);
    }

    /**
     * Any logout event closes this page. MAIN thread mode runs finish() on the UI thread,
     * whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEvent(LogoutEvent logoutEvent) {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The load callbacks use refreshLayout and tabAdapter, which exist only after initListener has
     * run.
     */
    @Override
    protected void initData() {
        personalService = new UserService(this);
        loadPersonalInfo();
    }

    /**
     * Both outcomes stop the pull-to-refresh spinner. On failure, the header, tabs and pages keep
     * whatever the previous load showed.
     */
    private void loadPersonalInfo() {
        personalService.loadCurrentUserInfo(new ResultCallback<PersonalInfoEntity>() {
            @Override
            public void onFailure(Exception e) {
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(PersonalInfoEntity entity) {
                refreshLayout.finishRefresh();
                personalInfo = entity;
                showPersonalInfo(entity);
                // Tabs and fragments are built from the same channel list in the same order, so
                // tab index and page index line up. A new adapter is set so the pager drops the
                // pages from the previous load.
                tabAdapter.setChannels(entity.getChannels());
                fragments.clear();
                for (ChannelEntity channel : entity.getChannels()) {
                    UserContentFragment f = UserContentFragment.newInstance(channel.getCode(), "");
                    fragments.add(f);
                }
                viewPager.setAdapter(new FragmentPagerAdapter(MyHomePageActivity.this, fragments));// 初始化分页
            }
        });
    }

    /**
     * Creates the channel tab adapter, sends tab clicks to selectPage and attaches the adapter to
     * the indicator through a CommonNavigator with adjust mode off. It runs at the end of
     * initListener, after viewPager and indicator have been found, because both are used here.
     */
    private void initIndicator() {
        tabAdapter = new ChannelTabAdapterIndicator();
        tabAdapter.setOnChannelClickListener(this::selectPage);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(tabAdapter);
        indicator.setNavigator(commonNavigator);
        IndicatorPagerBinder.bind(indicator, viewPager);
    }

    /**
     * Handles tab clicks. The pager moves to the tapped position, and the fragment at the pager's
     * resulting current item is asked to reload. The index must fall within fragments, which has
     * entries only after a successful load.
     */
    private void selectPage(int eq) {
        viewPager.setCurrentItem(eq);
        UserContentFragment selectedFragment = (UserContentFragment) fragments.get(viewPager.getCurrentItem());
        selectedFragment.refreshData();
    }

    /**
     * Looks up every view and builds the indicator. The other init methods and all click handlers
     * depend on these fields being set here.
     */
    @Override
    protected void initListener() {
        viewPager = findViewById(R.id.viewPager);
        toolbar = findViewById(R.id.tool_bar);
        indicator = findViewById(R.id.magic_indicator);
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        backView = findViewById(R.id.backView);
        titleView = findViewById(R.id.titleView);
        nickNameView = findViewById(R.id.nickNameView);
        signatureView = findViewById(R.id.signatureView);
        avatarView = findViewById(R.id.avatarView);
        followingView = findViewById(R.id.followingView);
        fansView = findViewById(R.id.fansView);
        editInfoView = findViewById(R.id.editInfoView);
        draftBoxView = findViewById(R.id.draftBoxView);
        publishView = findViewById(R.id.publishView);
        appBar = findViewById(R.id.appBarLayout);
        backgroundView = findViewById(R.id.backgroundView);
        shareView = findViewById(R.id.shareView);
        initIndicator();
    }

    /**
     * Pull-to-refresh reloads the whole profile and replaces the tabs and pages, as on the first
     * load.
     */
    private void onRefresh(RefreshLayout rl) {
        loadPersonalInfo();
    }

    private void onBackClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        finish();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Shows the toolbar title only once the app bar has collapsed past half its range. With a
     * total range of 400 px, an offset of -240 gives 0.6 and shows the title, while -200 gives
     * exactly 0.5 and hides it. If the range is 0, the division gives NaN and the title stays
     * hidden.
     */
    private void onAppBarOffset(AppBarLayout appBarLayout, int verticalOffset) {
        int maxScroll = appBarLayout.getTotalScrollRange();
        int currentScrollAbs = Math.abs(verticalOffset);
        // An offset beyond the scroll range is ignored, and the title keeps its current
        // visibility.
        if (currentScrollAbs > maxScroll) {
            return;
        }
        float percentage = (float) currentScrollAbs / maxScroll; // 当前滑动百分比是多少
        if (percentage > 0.5) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.INVISIBLE);
        }
    }

    private void onEditInfoClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        Intent intent = new Intent(this, UserInfoActivity.class);
        startActivity(intent);
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onDraftBoxClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        Intent intent = new Intent(this, DraftBoxActivity.class);
        startActivity(intent);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The ids passed to setTags are the four ids that PublishMenuClickListener checks.
     * DraftCountBinder writes the draft count into the menu when the dialog binds its views.
     */
    private void onPublishClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        new FullScreenDialog.Builder(getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_publish)
                .setGravity(Gravity.TOP)
                .setTag("DialogTest")
                .setCancelable(false)
                .setTags(R.id.btn_draft_box,
                        R.id.btn_cancel,
                        R.id.btn_story,
                        R.id.btn_article)
                .setOnBindViewListener(new DraftCountBinder(this))
                .setOnViewClickListener(new PublishMenuClickListener(this))
                .build()
                .show();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Takes the uid from the stored login data; the cast requires that data to be a
     * LoginDataEntity. The fans handler below opens the follow list with the same uid.
     */
    private void onFollowingClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        FollowListActivity.Companion.start(this, ((LoginDataEntity) LoginState.getLoginData().getData()).getUid());
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onFansClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        FollowListActivity.Companion.start(this, ((LoginDataEntity) LoginState.getLoginData().getData()).getUid());
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Does nothing until a profile has loaded. The share title is the nickname followed by "的主页",
     * and the image is the avatar URL.
     */
    private void onShareClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (personalInfo != null) {
            new ShareDialog.Builder(this)
                    .setWebUrl(personalInfo.getShareUrl())
                    .setTitle(personalInfo.getNickName() + "的主页")
                    .setDescription("来自华人+客户端")
                    .setImageUrl(personalInfo.getHeadImg())
                    .build()
                    .show();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public View getTitleBarView() {
        return toolbar;
    }

    /**
     * The fans label uses getFollowerNum and the following label uses getFollowedByNum. Glide
     * loads the avatar with a default avatar placeholder and the background with a solid #999999
     * colour placeholder until each image arrives.
     */
    private void showPersonalInfo(PersonalInfoEntity entity) {
        nickNameView.setText(entity.getNickName());
        titleView.setText(entity.getNickName());
        signatureView.setText(entity.getMyWords());
        fansView.setText(entity.getFollowerNum() + " 粉丝");
        followingView.setText(entity.getFollowedByNum() + " 关注");
        ((RequestBuilder) Glide.with(this).load(entity.getHeadImg()).placeholder(R.drawable.common_avatar_default)).into(avatarView);
        ((RequestBuilder) Glide.with(this).load(entity.getBackground()).placeholder(new ColorDrawable(Color.parseColor("#999999")))).into(backgroundView);
    }

    /**
     * Reports each touch to the gesture instrumentation before normal dispatch, and returns the
     * base class's result unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * From here on, each lifecycle override wraps its super call in begin and end instrumentation
     * hooks, so the measured span covers only the base class work. onStop only reports, before
     * calling super.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
