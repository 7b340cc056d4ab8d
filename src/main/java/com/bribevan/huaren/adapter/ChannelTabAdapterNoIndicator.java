/*
 * Supplies a MagicIndicator CommonNavigator with one black ScaleTitleView tab per channel name and
 * passes tab taps to a listener by position. getIndicator returns null, so the navigator gets no
 * indicator. setChannels replaces the internal list and notifies the navigator, which rebuilds the
 * tabs through getCount and getTitleView.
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

public class ChannelTabAdapterNoIndicator extends CommonNavigatorAdapter {

    /**
     * Kept non-null and owned here; setChannels clears it and copies the new channels in.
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
        indicator.setLineHeight(UIUtil.dip2px(context, 6));
        indicator.setYOffset(40);
        indicator.setColors(Color.parseColor("#FFB55A"));
        // the configured indicator is not shown
        return null;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        com.bribevan.huaren.view.ScaleTitleView simplePagerTitleView = new com.bribevan.huaren.view.ScaleTitleView(context);
        // 15 dp of side padding, converted to pixels for the context's density.
        int pad = UIUtil.dip2px(context, 15);
        simplePagerTitleView.setPadding(pad, 0, pad, 0);
        simplePagerTitleView.setTextSize(18);
        simplePagerTitleView.setNormalColor(Color.parseColor("#000000"));
        // Same colour for normal and selected, so the text colour does not mark the current tab.
        simplePagerTitleView.setSelectedColor(Color.parseColor("#000000"));
        simplePagerTitleView.setText(channels.get(position).getName());
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are dropped while no listener is set; the field is read at tap time, so
                // setting it after the tabs exist still works.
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
