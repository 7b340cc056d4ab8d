/*
 * Builds the home screen: a city header, a horizontal menu row, a horizontal carousel and a tab
 * strip that drives a pager of per-channel news fragments. initView finds the views and builds the
 * adapters, initListener wires clicks, refresh and scroll handling, and initData loads the saved
 * city, whose result flows through applyCity into every section. Picking a new city goes through
 * cityLauncher and onCityChanged, which saves the code and calls applyCity again. currentCity is
 * the shared state: the carousel request, video launches, pull-to-refresh and the AI button all
 * read its code, and it stays null until a city has loaded.
 */
package com.bribevan.huaren.fragment;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bribevan.huaren.R;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.AlphaInAnimation;
import com.bribevan.huaren.activity.AIChatActivity;
import com.bribevan.huaren.activity.ChangeCityActivityV2;
import com.bribevan.huaren.activity.NewsDetailActivity;
import com.bribevan.huaren.activity.SearchActivity;
import com.bribevan.huaren.activity.TiktokVideoListActivity;
import com.bribevan.huaren.adapter.HomeContentListAdapter;
import com.bribevan.huaren.adapter.HomeMenuAdapterV2;
import com.bribevan.huaren.adapter.PagerFragmentAdapter;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.entity.ChannelEntity;
import com.bribevan.huaren.api.entity.CityEntity;
import com.bribevan.huaren.api.entity.HomeCarouseEntity;
import com.bribevan.huaren.api.service.ChannelService;
import com.bribevan.huaren.base.BaseFragment;
import com.bribevan.huaren.utils.DensityUtils;
import com.bribevan.huaren.utils.IndicatorPagerBinder;
import com.bribevan.huaren.utils.PreferenceUtils;
import com.bribevan.huaren.view.ScaleTitleView;
import com.bribevan.huaren.view.SpacingItemDecoration;
import com.bribevan.qiaob.activity.WebActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

@NBSInstrumented
public class HomeFragment extends BaseFragment {

    /**
     * Created in initData; onCityChanged also uses it to persist a newly picked city, and
     * loadCarousel uses it to fetch the carousel.
     */
    private ChannelService homeService;
    private RecyclerView menuRecycler;
    private RecyclerView carouselRecycler;
    /**
     * Backs the tab strip; getCount and getTitleView read it after each notifyDataSetChanged, so
     * applyCity swaps in the city's channel list before notifying.
     */
    private List<ChannelEntity> channels= new ArrayList<>();
    private CityEntity currentCity;
    private View statusBarPadding;
    private CommonNavigatorAdapter channelTabAdapter;
    /**
     * Holds one NewsChannelFragment per channel, in the same order as channels, so a tab index is
     * also a pager index and an index into this list.
     */
    List<BaseFragment> channelFragments = new ArrayList<>();

    private MagicIndicator magicIndicator;
    private ViewPager2 contentPager;
    private Toolbar toolbar;
    private int currentTabIndex = 0;
    private AppBarLayout appBarLayout;
    HomeContentListAdapter carouselAdapter;
    private SmartRefreshLayout refreshLayout;
    private HomeMenuAdapterV2 menuAdapter;
    private ImageView cityArrowView;
    private TextView cityNameView;
    private LinearLayout searchBar;
    private ImageView scanIcon;
    private ImageView aiChatButton;
    private TextView subTitleView;

    /**
     * Registering in the constructor meets the AndroidX rule that result launchers be registered
     * before the fragment is created; picker results go to onCityChanged.
     */
    public HomeFragment() {
        this.cityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onCityChanged);
    }

    /**
      * 应用城市数据到界面
      * @param city 城市数据实体
      */
    private void applyCity(CityEntity city) {
        // Set first because the fragment factory below and loadCarousel both read the code from
        // currentCity.
        currentCity = city;
        cityNameView.setText(city.getName());
        menuAdapter.setSiteId(city.getCode());
        List<ChannelEntity> channelsV2 = city.getButtons();
        // Unless the show_mini_video preference is true, the first button named 影视 is removed from
        // the city's own button list. The loop stops right after the removal, so the for-each
        // iterator is never advanced over the list it has just changed.
        boolean showVideo = PreferenceUtils.getInstance().getBoolean("show_mini_video", false);
        if (!showVideo){
            for (ChannelEntity menu : channelsV2) {
                if (menu.getName().equals("影视")){
                    channelsV2.remove(menu);
                    break;
                }
            }
        }

        // An empty button list hides the menu row instead of showing an empty strip; the adapter
        // keeps its previous data in that case.
        if(channelsV2.size() > 0) {
            menuAdapter.setNewInstance(channelsV2);
            menuRecycler.setVisibility(View.VISIBLE);
        }else{
            menuRecycler.setVisibility(View.GONE);
        }

        channels = city.getChannel();
        // Notifying makes getCount and getTitleView read the new channels, so the tab strip is
        // rebuilt for this city.
        channelTabAdapter.notifyDataSetChanged();
        // The fragment list is rebuilt from scratch and a fresh PagerFragmentAdapter is set, so
        // each city switch creates new channel fragments keyed by channel code and city code
        // rather than reusing the old ones.
        channelFragments.clear();

        for (ChannelEntity channelEntityV2 : city.getChannel()) {
            NewsChannelFragment newsFragment = NewsChannelFragment.newInstanceBySite(channelEntityV2.getCode(),this.currentCity.getCode());
            channelFragments.add(newsFragment);
        }
        PagerFragmentAdapter adapter = new PagerFragmentAdapter(this, channelFragments);
        contentPager.setAdapter(adapter);

        // The carousel is reloaded for the new city last, once the pager is in place.
        loadCarousel();
    }

    private void setupTabs() {
        // Adapter for the tab strip; titles come from channels and there is no underline
        // indicator, since getIndicator returns null.
        channelTabAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return channels != null ? channels.size() : 0;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) { return null; }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ScaleTitleView titleView = new ScaleTitleView(context);

                // Outer tabs get 30dp on their outer edge and 15dp inside, middle tabs 15dp on
                // both sides. For 4 channels, index 0 pads 30/15, index 3 pads 15/30, and 1 and 2
                // pad 15/15; with a single channel only the first branch applies.
                if (index == 0) {
                    titleView.setPadding(UIUtil.dip2px(context, 30), 0, UIUtil.dip2px(context, 15), 0);
                } else if (index == channels.size() - 1) { // 最后一个
                    titleView.setPadding(UIUtil.dip2px(context, 15), 0, UIUtil.dip2px(context, 30), 0);
                } else {
                    int pad = UIUtil.dip2px(context, 15);
                    titleView.setPadding(pad, 0, pad, 0);
                }

                titleView.setTextSize(15f);
                titleView.setMinScale(0.5f);
                titleView.setNormalColor(Color.parseColor("#999999"));
                titleView.setSelectedColor(Color.parseColor("#000000"));
                titleView.setText(channels.get(index).getName());
                // A tab tap jumps the pager straight to that index without a page animation; the
                // instrumentation enter and exit calls bracket the handler.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v);
                        contentPager.setCurrentItem(index, false);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return titleView;
            }
        };

        // 绑定到 MagicIndicator
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // With adjust mode off the tabs keep their own widths and the strip scrolls horizontally
        // instead of being squeezed to fit.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(channelTabAdapter);
        magicIndicator.setNavigator(commonNavigator);

        // 绑定 ViewPager2 与 Indicator
        IndicatorPagerBinder.bind(magicIndicator, contentPager);
    }

    /**
     * Prepares the horizontal menu row: change animations are off so rebinding an item does not
     * cross-fade, and a 15dp divider in the menu_divider color separates items. The adapter starts
     * empty and is filled by applyCity.
     */
    private void setupMenu() {
        ((androidx.recyclerview.widget.SimpleItemAnimator) menuRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        menuRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(context, 0, 0, 0);
        itemDecoration.setDivider(R.color.menu_divider, DensityUtils.dp2px(15));
        menuRecycler.addItemDecoration(itemDecoration);
        menuAdapter = new HomeMenuAdapterV2("home");
        menuRecycler.setAdapter(menuAdapter);
    }

    private void onSearchClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        SearchActivity.Launcher.start(requireContext(), "home");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Opens a carousel item by its type: h5 opens its url in WebActivity, video opens the video
     * list with the item id and the current city code, and dynamic or normal open the news detail
     * page with the item's own type. Any other type is ignored.
     */
    private void onCarouselClick(BaseQuickAdapter adapter, View view, int position)  {
        HomeCarouseEntity item = (HomeCarouseEntity) adapter.getData().get(position);
        switch (item.getType()) {
            case "h5":
                Intent intent = new Intent();
                intent.putExtra("url", item.getUrl());
                intent.setClass(context, WebActivity.class);
                context.startActivity(intent);
                break;
            case "video":
                TiktokVideoListActivity.Launcher.launch(getContext(), item.getId(), currentCity.getCode());
                break;
            case "dynamic":
            case "normal":
                NewsDetailActivity.startNewsDetail(getContext(),item.getType(), item.getUrl(), item.getId(), item.getTitle(), item.getImg());
                break;
        }
    }

      ActivityResultLauncher<Intent> cityLauncher;


      /**
       * The city name and the arrow both open the city picker through cityLauncher, whose result
       * arrives in onCityChanged.
       */
      private void onCityNameClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        cityLauncher.launch(new Intent(context, ChangeCityActivityV2.class));
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 地点箭头点击回调,跳转到切换城市页面
     */
    private void onCityArrowClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        cityLauncher.launch(new Intent(context, ChangeCityActivityV2.class));
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Only an OK result carrying a city extra is applied. Picking the city already shown returns
     * early, so nothing reloads; any other city is saved through the service and then applied to
     * the whole screen.
     */
    private void onCityChanged(ActivityResult activityResult) {
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            CityEntity city = (CityEntity)activityResult.getData().getSerializableExtra("city");
            if (city != null) {
                // 如果切换的城市是当前城市则不用刷新
                if (currentCity != null && city.getCode().equals(currentCity.getCode())) {
                    return;
                }
                homeService.saveCurrentCity(city.getCode());
                applyCity(city);

            }
        }
    }

    /**
     * Requests carousel items for currentCity's code, so it needs a loaded city. A non-empty
     * result is shown and scrolled back to its first item, while an empty list or a failure hides
     * the carousel row.
     */
    private void loadCarousel() {
        homeService.loadCarouselByType(currentCity.getCode(), new ResultCallback<List<HomeCarouseEntity>>() {
            @Override
            public void onSuccess(List<HomeCarouseEntity> list) {
                if (list.size() > 0) {
                    carouselRecycler.setVisibility(View.VISIBLE);
                    carouselAdapter.setNewInstance(list);
                    carouselRecycler.scrollToPosition(0);
                } else {
                    carouselRecycler.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Exception e) {
                carouselRecycler.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void handleArguments(@NonNull Bundle arguments) {

    }

    @Override
    protected void initData() {
        homeService = new ChannelService();
        // The loaded city goes straight to applyCity. A failure is ignored and leaves currentCity
        // null, which the refresh handler and the AI button both check for.
        homeService.loadCity(new ResultCallback<CityEntity>() {
            @Override
            public void onSuccess(CityEntity city) {
                applyCity(city);
            }

            @Override
            public void onFailure(Exception e) {

            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void setStatusBar() {
        // The status bar is made transparent with light icons, which is why initView pads the
        // toolbar and header bar by the status bar height.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Before any city has loaded there is nothing to request, so the spinner is
                // stopped at once.
                if (currentCity == null) {
                    refreshLayout.finishRefresh();
                    return;
                }
                // This request uses its own ChannelService and stops the spinner in both
                // callbacks; unlike loadCarousel it always swaps in the new list, even an empty
                // one, and does not scroll back to the start.
                ChannelService homeService = new ChannelService();
                homeService.loadCarouselByType(currentCity.getCode(), new ResultCallback<List<HomeCarouseEntity>>() {
                    @Override
                    public void onSuccess(List<HomeCarouseEntity> list) {
                        carouselRecycler.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
                        carouselAdapter.setNewInstance(list);
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        refreshLayout.finishRefresh();
                    }
                });

                // Refreshes only the channel fragment on screen; the size check skips the call
                // when the pager index is past the fragment list, for example before applyCity has
                // filled it. The cast holds because applyCity fills the list only with
                // NewsChannelFragment instances.
                if(channelFragments.size() > contentPager.getCurrentItem()) {
                    NewsChannelFragment fragment = (NewsChannelFragment) channelFragments.get(contentPager.getCurrentItem());
                    fragment.refresh();
                }
            }
        });
        searchBar.setOnClickListener(this::onSearchClick);
        carouselAdapter.setOnItemClickListener(this::onCarouselClick);
        cityNameView.setOnClickListener(this::onCityNameClick);
        cityArrowView.setOnClickListener(this::onCityArrowClick);

        // Fades the app bar's background in as it collapses: alpha is the collapsed fraction times
        // 255 over a fixed RGB. With a range of 200 and verticalOffset -50, scale is 0.25 and
        // alpha is 63. With a zero range and zero offset the float division gives NaN, which the
        // int cast turns into 0, so the bar stays transparent.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                int offset = Math.abs(verticalOffset);
                if (offset <= totalScrollRange) {
                    float scale = (float) offset / totalScrollRange; // 0 ~ 1
                    int alpha = (int) (scale * 255); // 透明度从 0 到 255

                    // 设置 AppBarLayout 背景色
                    int color = Color.argb(alpha, 32, 56, 167);
                    appBarLayout.setBackgroundColor(color);
                } else {
                    // An offset past the range falls back to a fully transparent background.
                    appBarLayout.setBackgroundColor(Color.argb(0, 32, 56, 167));
                }
            }
        });
        
        aiChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                // 跳转到AI问答页面
                if (currentCity != null) {
                    String siteId = currentCity.getCode();
                    String siteName = currentCity.getName();
                    AIChatActivity.start(context, siteName, siteId);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Must run before initListener and before the city loads: the listeners dereference these
     * views and carouselAdapter, and applyCity uses menuAdapter, channelTabAdapter and
     * contentPager, all created here.
     */
    @Override
    protected void initView(View view) {
        cityNameView = view.findViewById(R.id.city_name);
        cityArrowView = view.findViewById(R.id.city_arrow);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        appBarLayout = view.findViewById(R.id.app_bar);
        scanIcon = view.findViewById(R.id.scan_icon);
        searchBar = view.findViewById(R.id.search_bar);
        menuRecycler = view.findViewById(R.id.menu_list);
        carouselRecycler = view.findViewById(R.id.carousel_list);
        toolbar = view.findViewById(R.id.toolbar);
        magicIndicator = view.findViewById(R.id.magic_indicator);
        contentPager = view.findViewById(R.id.content_pager);
        statusBarPadding = view.findViewById(R.id.status_bar_padding);
        subTitleView = view.findViewById(R.id.sub_title);
        // 给 Toolbar 设置顶部 padding
        toolbar.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
        view.findViewById(R.id.header_bar).setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);

        // setupTabs needs magicIndicator and contentPager found above, since it binds the two
        // together.
        setupMenu();
        setupTabs();
        carouselRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        carouselAdapter = new HomeContentListAdapter();
        carouselAdapter.setAdapterAnimation(new AlphaInAnimation());
        carouselRecycler.setAdapter(carouselAdapter);
        
        // 初始化AI版块标题按钮
        aiChatButton = view.findViewById(R.id.ai_chat);

    }
}
