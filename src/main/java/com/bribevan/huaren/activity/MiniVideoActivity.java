/*
 * Shows a two-page swipeable screen with a tab strip above it and a back button. Page 0 gets black
 * titles and the dark back icon; other pages get white titles and the light icon. initListener
 * looks up the views, builds the pager and tab strip, and opens on page 1. Page changes rebuild
 * the titles and swap the back icon. initView needs backButton to be set first, so initListener
 * must run before it. Lifecycle, touch and key callbacks report to the NBS instrumentation around
 * the normal behaviour.
 */
package com.bribevan.huaren.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.annotation.NonNull;

import com.bribevan.huaren.base.BaseActivity;
import com.bribevan.huaren.fragment.MiniVideoFragment;
import com.bribevan.huaren.fragment.MiniVideoFragment2;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.bribevan.huaren.R;

public class MiniVideoActivity extends BaseActivity {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private ImageView backButton;
    private CommonNavigatorAdapter navigatorAdapter;
    /**
     * Pre-built page fragments, indexed by pager position; the order must match tabTitles.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Each call appends the two fragments, so with one call the list holds exactly two entries,
     * positions 0 and 1.
     */
    private void initFragments() {
        fragments.add(new MiniVideoFragment2());
        fragments.add(new MiniVideoFragment());
    }

    /**
     * Tab labels by pager position; getCount uses this length, so it must equal fragments.size().
     */
    private String[] tabTitles = new String[]{"更多微短剧", "推荐"};

    private void initIndicator() {
        // This is declared final because the page-change listener below calls commonNavigator.notifyDataSetChanged()
        // to refresh the titles.
        final CommonNavigator commonNavigator = new CommonNavigator(this);
        // Supplies one title view per entry in tabTitles plus a single line indicator, and builds
        // them again whenever commonNavigator.notifyDataSetChanged() is called.
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setColors(Color.parseColor("#0FA5F9"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Title colours are chosen from the pager's current page at build time, so
                // viewPager must already be assigned before the navigator asks for title views.
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView simplePagerTitleView =
                        new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(tabTitles[index]);
                simplePagerTitleView.setTextSize(18);
                int padding = UIUtil.dip2px(context, 20);
                simplePagerTitleView.setPadding(padding, 0, padding, 0);
                // Black titles on the first page, white titles on the others
                if (viewPager.getCurrentItem() == 0) {
                    // Normal and selected colours are equal, so the chosen tab is marked only by
                    // the indicator line, not by colour.
                    simplePagerTitleView.setNormalColor(0xFF000000);
                    simplePagerTitleView.setSelectedColor(0xFF000000);
                } else {
                    simplePagerTitleView.setNormalColor(0xFFFFFFFF);
                    simplePagerTitleView.setSelectedColor(0xFFFFFFFF);
                }
                // Tapping a title moves the pager to that title's index, which then fires the
                // page-change listeners below.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v);
                        viewPager.setCurrentItem(index);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return simplePagerTitleView;
            }
        };

        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // The helper moves the indicator line to the selected tab; it learns of page changes only
        // through the listener registered next.
        final FragmentContainerHelper helper = new FragmentContainerHelper(magicIndicator);
        this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                helper.handlePageSelected(position);
            }
        });
        // Only page selection matters here; the scroll callbacks are left empty.
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Rebuild the titles so their colours follow the selected page
                commonNavigator.notifyDataSetChanged();
                // Page 0 pairs the dark back icon with black titles; every other position gets the
                // light icon to match the white titles.
                if (position == 0){
                    backButton.setImageResource(R.drawable.ic_back_dark);
                }else {
                    backButton.setImageResource(R.drawable.ic_back_light);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initListener() {
        // The views are looked up here because initIndicator and initView both use magicIndicator,
        // viewPager and backButton.
        magicIndicator = findViewById(R.id.live_stream_sdk_id_magic_indicator);
        initFragments();
        viewPager = findViewById(R.id.live_stream_sdk_viewpager);
        backButton = findViewById(R.id.live_stream_sdk_wallet_back);
        // Only the current page's fragment is resumed; the others are held at a lower lifecycle
        // state.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), androidx.fragment.app.FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Returns the stored instance rather than a new fragment.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // Must follow setAdapter and the viewPager lookup, since the title views read
        // viewPager.getCurrentItem().
        initIndicator();
        // Both listeners are registered by this point, so moving from page 0 to 1 runs them: the
        // titles are rebuilt in white and the light back icon is set.
        viewPager.setCurrentItem(1);
    }

    @Override
    protected void handleIntentExtras(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mini_video;
    }

    @Override
    protected void initView() {
        // backButton is null until initListener has run, so this method must run after it.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                MiniVideoActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public View getTitleBarView() {
        return findViewById(R.id.live_stream_sdk_llt_titlebar);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The gesture is reported first, then normal dispatch decides the result.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Begin and end markers wrap super.onCreate so its duration is measured; the restart,
        // resume and start overrides below follow the same pattern.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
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
        // Stop is reported as a single event before the superclass runs, with no end marker.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
