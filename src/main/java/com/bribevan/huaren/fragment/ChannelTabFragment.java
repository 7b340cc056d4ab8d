/*
 * Loads the channel list from the API and turns it into a tab strip and a swipeable pager with one
 * StoryChannelFragment per channel. initData requests the list. When the list is non-empty,
 * handleResult stores it in channels, builds the tab navigator from it, and then gives the
 * ViewPager2 an adapter over the matching pages. Tabs and pages come from the same list in the
 * same order, so tab position i and page i refer to the same channel. IndicatorPagerBinder links
 * the indicator to the pager.
 */
package com.bribevan.huaren.fragment;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.resources.ResourceIds;

import com.bribevan.huaren.adapter.PagerFragmentAdapter;
import com.bribevan.huaren.api.BaseObserver;
import com.bribevan.huaren.api.ResultMapper;
import com.bribevan.huaren.api.RetrofitClient;
import com.bribevan.huaren.api.entity.ChannelEntity;
import com.bribevan.huaren.base.BaseFragment;
import com.bribevan.huaren.utils.DensityUtils;
import com.bribevan.huaren.utils.IndicatorPagerBinder;
import com.bribevan.huaren.utils.ListUtils;

import androidx.annotation.NonNull;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;

public class ChannelTabFragment extends BaseFragment {
    private MagicIndicator tabIndicator;
    private ViewPager2 viewPager;

    /**
     * Holds one page fragment per channel, in channel order; it is filled only in handleResult.
     */
    private List<BaseFragment> pages = new ArrayList<>();
    /**
     * Replaced wholesale by the fetched list. The navigator adapter reads it for every count and
     * title request.
     */
    List<ChannelEntity> channels = new ArrayList<>();

    /**
     * Must run after channels holds the fetched list, because the adapter takes its size and
     * titles from that list.
     */
    private void setupTabs() {

        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setLeftPadding(DensityUtils.dp2px(30));

        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reports zero tabs while channels is null.
                return channels == null ? 0 : channels.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Draws a filled rounded shape that wraps the selected title, with 20dp of
                // horizontal and 6dp of vertical padding around the text.
                WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                indicator.setRoundRadius(DensityUtils.dp2px(97));
                indicator.setFillColor(Color.parseColor("#3B55D0"));
                indicator.setHorizontalPadding(DensityUtils.dp2px(20));
                indicator.setVerticalPadding(DensityUtils.dp2px(6));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int position) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                // Each title shows the name of the channel at the same index as its page.
                simplePagerTitleView.setText(channels.get(position).getName());
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FFFFFF"));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setPadding(DensityUtils.dp2px(20), 0, DensityUtils.dp2px(20), 0);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title moves the pager to the page at the same index.
                        viewPager.setCurrentItem(position);
                    }
                });

                return simplePagerTitleView;
            }
        };

        commonNavigator.setAdapter(adapter);
        tabIndicator.setNavigator(commonNavigator);
        IndicatorPagerBinder.bind(tabIndicator, viewPager);
    }


    @Override
    protected void handleArguments(@NonNull Bundle arguments) {

    }

    @Override
    protected void initData() {
        // The request runs on the Schedulers.io() scheduler and the result is delivered on the main
        // thread. Errors are ignored, so a failure leaves the screen with no tabs and no pages.
        RetrofitClient.getInstance().getApiService().getChannelList()
                .map(new ResultMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ChannelEntity>>() {
                    @Override
                    protected void handleError(Exception e) {

                    }

                    @Override
                    protected void handleResult(List<ChannelEntity> list) {
                        // A null or empty list leaves the screen without tabs or pages.
                        if (!ListUtils.isEmpty(list)) {
                            channels = list;
                            // setupTabs runs before the pages exist; the pager adapter is attached
                            // right after the loop below.
                            setupTabs();

                            for (ChannelEntity channel : list) {
                                // Each page is created with its own channel's code.
                                StoryChannelFragment fragment = StoryChannelFragment.newInstance(channel.getCode());
                                pages.add(fragment);
                            }
                            // The adapter receives this fragment and the page list built above.
                            viewPager.setAdapter(new PagerFragmentAdapter(ChannelTabFragment.this, pages));
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.String.fragment_channel_tab;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView(View root) {
        tabIndicator = root.findViewById(ResourceIds.DrawableIds2.magic_indicator);
        viewPager = root.findViewById(ResourceIds.DrawableIds2.view_pager);
    }
}
