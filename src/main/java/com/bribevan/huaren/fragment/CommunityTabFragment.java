/*
 * Hosts a community section that pairs a title strip with a container for child fragments.
 * initData creates a posts child and a follow child and shows the posts one first. Clicking a
 * title swaps which child is visible through show and hide on the child fragment manager, so each
 * child is added once and afterwards only toggled. selectedTab is the state shared by the click
 * handler and the swap methods. The handler also uses magicIndicator and navigatorAdapter, which
 * initView sets.
 */
package com.bribevan.huaren.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.bribevan.huaren.R;

import com.bribevan.huaren.base.BaseFragment;
import com.gyf.immersionbar.ImmersionBar;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class CommunityTabFragment extends BaseFragment {
    private FrameLayout fragmentContainer;
    private MagicIndicator magicIndicator;
    private CommonNavigatorAdapter navigatorAdapter;
    /**
     * Index of the highlighted title; it starts at 0 to match the posts child that initData shows
     * first.
     */
    private int selectedTab = 0;

    private ChannelTabFragment postsFragment;
    private StoryListFragment followFragment;


    /**
     * Leaves the follow child as the visible one. It returns early when that child is already
     * visible, adds it to fl_container on first use and shows it otherwise, and hides the posts
     * child only when that child has been added.
     */
    private void showFollowFragment() {
        if (followFragment.isVisible()) {
            return;
        }

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        if (followFragment.isAdded()) {
            fragmentTransaction.show(followFragment);
        } else {
            fragmentTransaction.add(R.id.fl_container, followFragment);
        }

        if (postsFragment.isAdded()) {
            fragmentTransaction.hide(postsFragment);
        }

        fragmentTransaction.show(followFragment);

        // commitAllowingStateLoss does not throw when the host state is already saved; in that
        // case the swap may be lost when the fragment is restored.
        fragmentTransaction.commitAllowingStateLoss();  // 提交事务
    }
    /**
     * Does the same as showFollowFragment with the two children swapped. Its first call comes from
     * initData, and that call adds the posts child to fl_container.
     */
    private void showPostsFragment() {
        if (postsFragment.isVisible()) {
            return;
        }

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        if (postsFragment.isAdded()) {
            fragmentTransaction.show(postsFragment);
        } else {
            fragmentTransaction.add(R.id.fl_container, postsFragment);
        }

        if (followFragment.isAdded()) {
            fragmentTransaction.hide(followFragment);
        }

        fragmentTransaction.show(postsFragment);

        fragmentTransaction.commitAllowingStateLoss();  // 提交事务
    }

    @Override
    protected void handleArguments(@NonNull Bundle bundle) {


    }

    @Override
    protected void initData() {
        // Both children are created before the first swap because each show method dereferences
        // both fields.
        postsFragment = new ChannelTabFragment();
        followFragment = new StoryListFragment();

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
        magicIndicator = view.findViewById(R.id.magic_indicator);
        fragmentContainer = view.findViewById(R.id.fl_container);


        // getCount returns 1, so the strip builds a title view only for index 0, alongside one
        // indicator.
        CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // Width and height are given in dp and converted for the device, e.g. 12.5 dp
                // becomes 25 px at density 2. The Y offset below is passed as raw pixels.
                indicator.setLineWidth(UIUtil.dip2px(context, 12.5));
                indicator.setLineHeight(UIUtil.dip2px(context, 2.5));
                indicator.setColors(Color.parseColor("#0FA5F9"));
                indicator.setYOffset(20);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView textView = new SimplePagerTitleView(context);
                textView.setTextSize(23);
                textView.setNormalColor(Color.parseColor("#000000"));
                // Normal and selected colors are the same, so a selection shows only through the
                // indicator line.
                textView.setSelectedColor(Color.parseColor("#000000"));
                textView.setText(index == 0 ? "帖子" : "关注");

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Acts only when the index changes. It records the index, swaps the
                        // visible child, rebuilds the titles and moves the line with
                        // onPageSelected, because no pager is attached to drive it.
                        if (index != selectedTab) {
                            selectedTab = index;
                            if (selectedTab == 0) {
                                showPostsFragment();
                            } else {
                                showFollowFragment();
                            }
                            navigatorAdapter.notifyDataSetChanged();
                            magicIndicator.onPageSelected(index);

                        }
                    }
                });

                return textView;
            }
        };
        navigatorAdapter = commonNavigatorAdapter;
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // With adjust mode off, titles keep their own width instead of being spread evenly across
        // the strip.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);


    }

    @Override
    public void initImmersionBar() {
        // Makes the status bar transparent, sizes status_bar_view to stand in for it, and draws
        // the bar's icons in a dark color.
        ImmersionBar.with(this)
                .transparentStatusBar()  // 状态栏透明
                .statusBarView(R.id.status_bar_view)
                .statusBarDarkFont(true)
                .init();
    }
}
