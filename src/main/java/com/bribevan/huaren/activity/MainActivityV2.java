/*
 * Runs the app's main tab host. initListener binds each bar view in TAB_IDS to showTab with its
 * index. BaseActivity then calls initView, which opens index 0, and onNewIntent returns to index 0
 * when asked. showTab is the only place that changes pages: it finds each page by tag, adds it the
 * first time, shows or hides the rest in one transaction and records currentTab. The same index
 * picks the bar view, the tag and the page class, so TAB_IDS and createPage must stay in the same
 * order.
 */
package com.bribevan.huaren.activity;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bribevan.huaren.R;
import com.bribevan.huaren.api.service.CityService;
import com.bribevan.huaren.base.BaseActivity;
import com.bribevan.huaren.fragment.CommunityTabFragment;
import com.bribevan.huaren.fragment.HomeFragment;
import com.bribevan.huaren.fragment.MessageFragment;
import com.bribevan.huaren.fragment.MineFragment;
import com.bribevan.huaren.fragment.OverseasServiceFragment;
import com.bribevan.huaren.fragment.VideoTabFragment;

/**
 * The main screen: hosts the six tab pages (home, community, video, service, messages, me) behind a
 * bottom bar. Each page is added the first time its tab is chosen and then only shown or hidden,
 * so the pages keep their state and get onHiddenChanged. It opens on the home tab; started again
 * (single task) with extra "turnToMain" = true, it goes back to the home tab.
 */
public class MainActivityV2 extends BaseActivity {

    /**
     * Read in onNewIntent, where a missing extra counts as false and leaves the shown tab as it
     * is.
     */
    public static final String EXTRA_TURN_TO_MAIN = "turnToMain";

    /**
     * The position in this array is the tab index that showTab, tag and createPage all use, and
     * its length sizes tabs.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_community, R.id.tab_video,
            R.id.tab_service, R.id.tab_message, R.id.tab_mine};

    private final View[] tabs = new View[TAB_IDS.length];
    /**
     * -1 means no tab is shown yet, so the first showTab(0) is never skipped by the same-index
     * check.
     */
    private int currentTab = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_v2;
    }

    @Override
    protected void initListener() {
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int index = i;
            // Filled here because BaseActivity calls initListener before initView, and showTab
            // reads tabs[i] for every index.
            tabs[i] = findViewById(TAB_IDS[i]);
            tabs[i].setOnClickListener(v -> showTab(index));
        }
    }

    @Override
    protected void initView() {
        showTab(0);
    }

    /** Refreshes the stored city list (what the home tab's city is read from) from the backend. */
    @Override
    protected void initData() {
        new CityService().refreshCities();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one the screen
        // was created with.
        setIntent(intent);
        if (intent.getBooleanExtra(EXTRA_TURN_TO_MAIN, false)) {
            showTab(0);
        }
    }

    /** The pages set up the status bar themselves when they are shown. */
    @Override
    public boolean isImmersionDisabled() {
        return true;
    }

    @Override
    public View getTitleBarView() {
        return null;
    }

    /** The tab shown now, 0 (home) to 5 (me). */
    public int getCurrentTab() {
        return currentTab;
    }

    public void showTab(int index) {
        // Tapping the tab already shown does nothing, so its page is neither added again nor shown
        // again.
        if (index == currentTab) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Looking the page up by tag instead of keeping it in a field lets pages the
            // FragmentManager restored after recreation be reused rather than added a second time.
            Fragment page = manager.findFragmentByTag(tag(i));
            if (i == index) {
                if (page == null) {
                    transaction.add(R.id.fl_main_container, createPage(i), tag(i));
                } else {
                    transaction.show(page);
                }
            } else if (page != null && !page.isHidden()) {
                transaction.hide(page);
            }
            // Every bar view is set on each call, e.g. showTab(2) selects tab_video and clears the
            // other five.
            tabs[i].setSelected(i == index);
        }
        // commitAllowingStateLoss lets this run after the state has been saved, as a call from
        // onNewIntent can, without throwing; the change may then be lost on restore.
        transaction.commitAllowingStateLoss();
        // Recorded at once, although the transaction itself runs later on the main thread.
        currentTab = index;
    }

    private static String tag(int index) {
        return "main_tab_" + index;
    }

    private static Fragment createPage(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new CommunityTabFragment();
            case 2:
                return new VideoTabFragment();
            case 3:
                return new OverseasServiceFragment();
            case 4:
                return new MessageFragment();
            // Index 5 and any other value outside 0 to 4 give the me page.
            default:
                return new MineFragment();
        }
    }
}
