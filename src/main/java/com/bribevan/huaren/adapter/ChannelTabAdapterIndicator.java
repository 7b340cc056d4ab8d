/*
 * Supplies a MagicIndicator CommonNavigator with one black ScaleTitleView tab per channel name
 * plus a coloured line indicator, and passes tab taps to a listener by position. setChannels
 * replaces the internal list and notifies the navigator, which rebuilds the tabs through getCount
 * and getTitleView.
 */
package com.bribevan.huaren.adapter;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import android.graphics.Color;
import android.view.View;

import com.bribevan.huaren.api.entity.ChannelEntity;

import listener.ChannelTabClickListener;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Have Indicator
 */

public class ChannelTabAdapterIndicator extends CommonNavigatorAdapter {

    /**
     * Never null; setChannels copies the given channels into it, so later changes to the caller's
     * list are not seen until the next call.
     */
    private List<ChannelEntity> channels = new ArrayList<>();

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(1);
        // Line height is given as 6 dp converted to pixels, while the Y offset of 40 below is
        // passed as raw pixels with no conversion.
        indicator.setLineHeight(UIUtil.dip2px(context, 6));
        indicator.setYOffset(40);
        indicator.setColors(Color.parseColor("#FFB55A"));
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        com.bribevan.huaren.view.ScaleTitleView simplePagerTitleView = new com.bribevan.huaren.view.ScaleTitleView(context);
        int pad = UIUtil.dip2px(context, 15);
        simplePagerTitleView.setPadding(pad, 0,pad,0);
        simplePagerTitleView.setTextSize(18);
        simplePagerTitleView.setNormalColor(Color.parseColor("#000000"));
        simplePagerTitleView.setSelectedColor(Color.parseColor("#000000"));
        // The tab index is also the channel index, so tabs follow the order of the list passed to
        // setChannels.
        simplePagerTitleView.setText(channels.get(position).getName());
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps are ignored; the field is read at tap time.
                if (clickListener != null) {
                    clickListener.onChannelClick(position);
                }
            }
        });
        return simplePagerTitleView;
    }

    public void setChannels(List<ChannelEntity> channels) {
        this.channels.clear();
        this.channels.addAll(channels);
        notifyDataSetChanged();
    }

    private ChannelTabClickListener clickListener;

    public void setOnChannelClickListener(ChannelTabClickListener listener) {
        this.clickListener = listener;
    }


}
