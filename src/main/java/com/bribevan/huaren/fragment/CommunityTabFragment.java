package com.bribevan.huaren.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.bribevan.huaren.R;

import com.bribevan.huaren.base.BaseFragment;
import com.gyf.immersionbar.ImmersionBar;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.e_2;

/**
 * Hosts the posts and follow child fragments in one container, showing one and hiding the other.
 */
public class CommunityTabFragment extends BaseFragment {
    private FrameLayout fragmentContainer;
    private MagicIndicator magicIndicator;
    private I1.a_2 navigatorAdapter;
    /**
     * Index of the current tab, 0 for posts; clicks on the tab already selected do nothing.
     */
    private int selectedTab = 0;

    private ChannelTabFragment postsFragment;
    private StoryListFragment followFragment;


    private void showFollowFragment() {
        // Returns early when the fragment is already shown, so repeated taps do not start new
        // transactions.
        if (followFragment.I1()) {
            return;
        }

        FragmentTransaction fragmentTransaction = C0().r();

        // A fragment already added is only shown again, so the same instance is not added to the
        // container twice.
        if (followFragment.w1()) {
            fragmentTransaction.T(followFragment);
        } else {
            fragmentTransaction.f(R.id.fl_container, followFragment);
        }

        if (postsFragment.w1()) {
            fragmentTransaction.y(postsFragment);
        }

        // Shown again after the hide step; the second show has no extra effect when the first
        // branch already showed it.
        fragmentTransaction.T(followFragment);

        fragmentTransaction.r();  // 提交事务
    }
    private void showPostsFragment() {
        if (postsFragment.I1()) {
            return;
        }

        FragmentTransaction fragmentTransaction = C0().r();

        if (postsFragment.w1()) {
            fragmentTransaction.T(postsFragment);
        } else {
            fragmentTransaction.f(R.id.fl_container, postsFragment);
        }

        if (followFragment.w1()) {
            fragmentTransaction.y(followFragment);
        }

        fragmentTransaction.T(postsFragment);

        fragmentTransaction.r();  // 提交事务
    }

    @Override
    protected void handleArguments(@b.N_2 Bundle bundle) {


    }

    @Override
    protected void initData() {
        postsFragment = new ChannelTabFragment();
        followFragment = new StoryListFragment();

        // Posts tab is the default and matches selectedTab 0.
        showPostsFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community_tab;
    }

    @Override
    protected void initListener() {


    }

    @Override
    protected void initView(View view) {
        magicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);
        fragmentContainer = (FrameLayout) view.findViewById(R.id.fl_container);


        I1.a_2 commonNavigatorAdapter = new I1.a_2() {

            @Override
            public int a() {
                // Only one title is built, so the follow branch (index 1) is never reached through
                // this navigator.
                return 1;
            }

            @Override
            public I1.c_2 b(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineWidth(H1.b_2.a(context, 12.5));
                indicator.setLineHeight(H1.b_2.a(context, 2.5));
                indicator.setColors(Color.parseColor("#0FA5F9"));
                indicator.setYOffset(20);
                return indicator;
            }

            @Override
            public I1.d_2 c(Context context, int index) {
                e_2 textView = new e_2(context);
                textView.setTextSize(23);
                textView.setNormalColor(Color.parseColor("#000000"));
                textView.setSelectedColor(Color.parseColor("#000000"));
                // Index 0 is posts and any other index is follow, matching the branches in the
                // click handler.
                textView.setText(index == 0 ? "帖子" : "关注");

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (index != selectedTab) {
                            selectedTab = index;
                            if (selectedTab == 0) {
                                showPostsFragment();
                            } else {
                                showFollowFragment();
                            }
                            // Refreshes the titles and moves the indicator only after the child
                            // fragment has been swapped.
                            navigatorAdapter.e();
                            magicIndicator.c(index);

                        }
                    }
                });

                return textView;
            }
        };
        navigatorAdapter = commonNavigatorAdapter;
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);


    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .transparentStatusBar()  // 状态栏透明
                .statusBarView(R.id.status_bar_view)
                .statusBarDarkFont(true)
                .init();
    }
}
