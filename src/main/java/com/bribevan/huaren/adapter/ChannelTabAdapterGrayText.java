/*
 * Supplies a MagicIndicator CommonNavigator with one ScaleTitleView tab per channel name and no
 * indicator line, and passes tab taps to a listener by position. setChannels replaces the
 * adapter's own list and notifies the navigator, which then asks getCount and getTitleView for
 * each tab.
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

import java.util.ArrayList;
import java.util.List;

public class ChannelTabAdapterGrayText extends CommonNavigatorAdapter {

    private List<ChannelEntity> channels = new ArrayList<>();

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // Returning null leaves the navigator without an indicator.
        return null;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        com.bribevan.huaren.view.ScaleTitleView simplePagerTitleView = new com.bribevan.huaren.view.ScaleTitleView(context);
        // 15 dp of horizontal padding, converted to pixels for the context's density.
        int pad = UIUtil.dip2px(context, 15);
        simplePagerTitleView.setPadding(pad, 0, pad, 0);
        simplePagerTitleView.setTextSize(18);
        simplePagerTitleView.setNormalColor(Color.parseColor("#FF333333"));
        // Normal and selected colours are the same, so selection does not change the text colour.
        simplePagerTitleView.setSelectedColor(Color.parseColor("#FF333333"));
        simplePagerTitleView.setText(channels.get(position).getName());
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at tap time, so one set after the tabs were built is still
                // used; with none set, taps do nothing.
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
