/*
 * Hosts two child pages in a ViewPager and drives a MagicIndicator tab strip from the same title
 * array. setupIndicator creates one title per tabTitles entry, a line indicator that
 * FragmentContainerHelper moves on page changes, and title taps that switch pages. Each page
 * change also releases all Jzvd players. The pager opens on the second page. Whenever the fragment
 * resumes or becomes visible, the status bar is made transparent with light icons and the
 * indicator is padded beneath it.
 */
package com.bribevan.huaren.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.resources.ResourceIds;

import com.bribevan.huaren.base.BaseFragment;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * Video tab holding the series grid (MiniVideoFragment2) and the feed (MiniVideoFragment) under a
 * top indicator that also acts as the title bar for the status-bar inset.
 */
public class VideoTabFragment extends BaseFragment {
    private MagicIndicator indicator;
    private ViewPager viewPager;
    /**
     * Titles are matched to fragments by index, so this array and addFragments must keep the same
     * order and length. The navigator counts titles while the pager counts fragments.
     */
    private String[] tabTitles = new String[]{"更多微短剧", "推荐"};
    private List<Fragment> fragments = new ArrayList<>();

    private void addFragments() {
        // The series grid under "更多微短剧", the feed under "推荐".
        fragments.add(new MiniVideoFragment2());
        fragments.add(new MiniVideoFragment());
    }

    /**
     * Must run after initView has set indicator and installed the pager adapter, since it uses
     * both.
     */
    private void setupIndicator() {
        final CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The line is as wide as the title text.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.parseColor("#ff1b55ab"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(tabTitles[i]);
                // 17 is in sp, the TextView default unit, and each side gets 20dp of padding.
                titleView.setTextSize(17);
                int padding = UIUtil.dip2px(context, 20);
                titleView.setPadding(padding, 0, padding, 0);
                // Normal and selected colours are both white, so the line indicator is the only
                // cue for which tab is selected.
                titleView.setNormalColor(Color.WHITE);
                titleView.setSelectedColor(Color.WHITE);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // i is captured per title, so each title selects its own page.
                        viewPager.setCurrentItem(i);
                    }
                });
                return titleView;
            }
        });

        indicator.setNavigator(commonNavigator);
        final FragmentContainerHelper helper = new FragmentContainerHelper(indicator);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                helper.handlePageSelected(position);
                // Stops any playing video on a page switch so playback does not continue on the
                // page left behind.
                cn.jzvd.Jzvd.releaseAllVideos();
            }

        });

        // Opens on the feed. The listener is already registered and the item differs from the
        // initial 0, so ViewPager reports this selection and the helper moves the indicator to it.
        viewPager.setCurrentItem(1);


    }


    @Override
    protected void handleArguments(@NonNull Bundle arguments) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.String.p1;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView(View rootView) {

        indicator = rootView.findViewById(ResourceIds.DrawableIds2.la);
        addFragments();
        viewPager = rootView.findViewById(ResourceIds.DrawableIds2.ja);
        // The child fragment manager makes the pages children of this fragment. getItem hands back
        // the instances created in addFragments.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        setupIndicator();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // The status bar is reapplied only when the fragment is shown. titleBar(indicator) pads
        // the indicator by the status bar height and sets light icons, undoing the dark icons
        // MineFragment sets.
        if (!hidden) {
            ImmersionBar.with(this).transparentStatusBar().titleBar(indicator).statusBarDarkFont(false).init();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume covers first display and returning from another activity, where onHiddenChanged
        // is not called.
        ImmersionBar.with(this).transparentStatusBar().titleBar(indicator).statusBarDarkFont(false).init();
    }
}
