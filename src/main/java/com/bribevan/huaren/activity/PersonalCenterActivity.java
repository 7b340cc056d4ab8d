/*
 * Shows the profile of the author given by the "authorId" extra, with one content tab per channel
 * in that profile. loadInfo fetches the profile, fills the header through bindInfo and, when
 * asked, rebuilds the tab strip and the pager's fragments from the channel list. The last loaded
 * profile is kept in info, which the follow and share buttons need before they act. initData and
 * pull-to-refresh call loadInfo(true); FollowCallback calls loadInfo(false) so that only the
 * header is refreshed after a follow change. The small title appears once the app bar is more than
 * half collapsed.
 */
package com.bribevan.huaren.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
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
import com.bribevan.huaren.view.ShareDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import app.resources.ResourceIds;

@NBSInstrumented
public class PersonalCenterActivity extends BaseActivity {

    private TextView nickname;
    private TextView titleText;
    private TextView signature;
    private ImageView avatar;

    private TextView followingCount;
    private TextView fansCount;

    private TextView extraText;

    private TextView followButton;

    private ImageView backButton;
    private ImageView shareButton;

    private AppBarLayout appBar;
    private Toolbar toolbar;
    private SmartRefreshLayout refreshLayout;

    private ImageView backgroundImage;

    private ViewPager2 pager;

    private MagicIndicator indicator;
    private ChannelTabAdapterIndicator tabAdapter;

    private String authorId;

    /**
     * Package-private; created in initData and used by loadInfo and onFollowClick, so neither may
     * run before initData.
     */
    UserService infoService;
    /**
     * Last profile received; null until the first successful load, and left as it was when a later
     * load fails.
     */
    private PersonalInfoEntity info;

    /**
     * Starts this screen for one author; the extra key must match the one read in
     * handleIntentExtras.
     */
    public static void start(Context activity, String authorId) {
        Intent intent = new Intent(activity, PersonalCenterActivity.class);
        intent.putExtra("authorId", authorId);
        activity.startActivity(intent);
    }

    @Override
    protected void initListener() {
        pager = findViewById(ResourceIds.DrawableIds2.Wl);
        toolbar = findViewById(ResourceIds.DrawableIds2.Oh);
        indicator = findViewById(ResourceIds.DrawableIds2.la);
        refreshLayout = findViewById(ResourceIds.DrawableIds2.ce);
        backButton = findViewById(ResourceIds.DrawableIds2.T6);
        shareButton = findViewById(ResourceIds.DrawableIds2.c8);
        titleText = findViewById(ResourceIds.DrawableIds2.Nj);
        nickname = findViewById(ResourceIds.DrawableIds2.Kj);
        signature = findViewById(ResourceIds.DrawableIds2.Ii);
        avatar = findViewById(ResourceIds.DrawableIds2.l7);
        followingCount = findViewById(ResourceIds.DrawableIds2.kj);
        fansCount = findViewById(ResourceIds.DrawableIds2.hj);
        extraText = findViewById(ResourceIds.DrawableIds2.xk);
        appBar = findViewById(ResourceIds.DrawableIds2.S0);
        followButton = findViewById(ResourceIds.DrawableIds2.jj);
        backgroundImage = findViewById(ResourceIds.DrawableIds2.X6);
        // Must come after the lookups above, since initTabs uses both indicator and pager.
        initTabs();
    }

    @Override
    protected void handleIntentExtras(Bundle bundle) {
        authorId = bundle.getString("authorId");
    }

    @Override
    protected void initData() {
        infoService = new UserService(this);
        loadInfo(true);
    }

    /**
     * tabs decides whether the channel tabs and fragments are rebuilt; pass false to refresh only
     * the header data and keep the current pager and its fragments.
     */
    final void loadInfo(boolean tabs) {
        infoService.getPersonalInfo(authorId, new ResultCallback<PersonalInfoEntity>() {
            @Override
            public void onSuccess(PersonalInfoEntity personalInfo) {
                info = personalInfo;
                // The pull-to-refresh animation is ended on both success and failure.
                refreshLayout.finishRefresh();
                bindInfo(personalInfo);

                if (tabs) {
                    tabAdapter.setChannels(personalInfo.getChannels());
                    // The list is cleared first so that a refresh replaces the fragments rather
                    // than appending a second set; fragment i matches channel i, which tab clicks
                    // rely on through switchTab.
                    fragments.clear();
                    for (ChannelEntity channelEntity : personalInfo.getChannels()) {
                        UserContentFragment userContentFragment = UserContentFragment.newInstance(channelEntity.getCode(), personalInfo.getUid());
                        fragments.add(userContentFragment);
                    }
                    // A new pager adapter is set each time the list is rebuilt instead of updating
                    // the old one.
                    pager.setAdapter(new FragmentPagerAdapter(PersonalCenterActivity.this, fragments));
                }
            }

            @Override
            public void onFailure(Exception e) {
                // On failure, info and the views keep the last loaded profile.
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * One fragment per channel of the current profile, in the same order as the tabs.
     */
    List<BaseFragment> fragments = new ArrayList<>();


    private void initTabs() {
        tabAdapter = new ChannelTabAdapterIndicator();
        // A tab click selects the pager page at the same position.
        tabAdapter.setOnChannelClickListener(this::switchTab);

        CommonNavigator navigator = new CommonNavigator(this);
        // With adjust mode off the tabs are not stretched to split the width evenly.
        navigator.setAdjustMode(false);
        navigator.setAdapter(tabAdapter);

        indicator.setNavigator(navigator);
        IndicatorPagerBinder.bind(indicator, pager);
    }

    private void switchTab(int position) {
        pager.setCurrentItem(position);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.String.b0;
    }

    @Override
    protected void initView() {
        refreshLayout.setOnRefreshListener(this::onRefresh);
        backButton.setOnClickListener(this::onBackClick);
        appBar.addOnOffsetChangedListener(this::onOffsetChanged);
        followButton.setOnClickListener(this::onFollowClick);
        shareButton.setOnClickListener(this::onShareClick);
    }

    private void onRefresh(RefreshLayout v) {
        loadInfo(true);
    }

    private void onBackClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        finish();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onOffsetChanged(AppBarLayout amountBar, int offset) {
        // 折叠超过一半时显示顶部标题
        int totalScrollRange = amountBar.getTotalScrollRange();
        // offset is zero when the bar is fully open and negative while it collapses, so its
        // absolute value over the total range gives how far it has collapsed. With a range of 400,
        // an offset of -250 gives 0.625 and shows the title, while -100 gives 0.25 and hides it.
        // If the range is 0, 0/0 gives NaN, the test fails and the title is hidden.
        int absOffset = Math.abs(offset);
        if (absOffset <= totalScrollRange) {
            float alpha = (float) absOffset / totalScrollRange;
            if (alpha > 0.5) {
                titleText.setVisibility(View.VISIBLE);
            } else {
                titleText.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void onFollowClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // The click is ignored until a profile has loaded; every return path calls
        // onClickEventExit so each enter call is matched.
        if (info == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // A visitor who is not logged in is sent to the login screen instead of making the
        // request.
        if (!LoginState.isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // Sends the current follow flag along with the uid; FollowCallback reloads the header on
        // success, which updates the button text and counts.
        infoService.followUser(info.isFollowFlag(), info.getUid(), new FollowCallback(this));
        NBSActionInstrumentation.onClickEventExit();
    }

    private void bindInfo(PersonalInfoEntity personalInfo) {
        nickname.setText(personalInfo.getNickName());
        titleText.setText(personalInfo.getNickName());
        signature.setText(personalInfo.getMyWords());
        extraText.setText("");
        // fansCount shows getFollowerNum and followingCount shows getFollowedByNum, each followed
        // by its label.
        fansCount.setText(personalInfo.getFollowerNum() + " 粉丝");
        followingCount.setText(personalInfo.getFollowedByNum() + " 关注");
        followButton.setText(personalInfo.isFollowFlag() ? "已关注" : "+ 关注");
        // Glide loads both images asynchronously; the avatar shows a drawable placeholder and the
        // background a grey colour until loading completes.
        Glide.with(this)
                .load(personalInfo.getHeadImg())
                .placeholder(ResourceIds.ResourceIds2.w3)
                .into(avatar);
        Glide.with(this)
                .load(personalInfo.getBackground())
                .placeholder(new ColorDrawable(Color.parseColor("#999999")))
                .into(backgroundImage);

        // The login data value can be null, so it is checked before the login flag and uid are
        // compared.
        LoginDataEntity loginData = LoginState.getLoginData().getValue();
        if (loginData != null && loginData.isLogin()
                && loginData.getUid().equals(personalInfo.getUid())) {
            // Viewing one's own profile hides the follow button.
            followButton.setVisibility(View.GONE);
        }
    }

    @Override
    public View getTitleBarView() {
        return toolbar;
    }

    private void onShareClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // Sharing needs the loaded profile for its link, title and image; before that the click
        // does nothing.
        if (info != null) {
            new ShareDialog.Builder(this)
                    .setWebUrl(info.getShareUrl())
                    .setTitle(info.getNickName() + "的主页")
                    .setDescription("来自华人+客户端")
                    .setImageUrl(info.getHeadImg())
                    .build().show();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Hands each touch event to the NBS gesture tracker before normal dispatch.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Each lifecycle override brackets the super call with NBS begin and end calls; onStop
        // only reports the stop before calling super.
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
