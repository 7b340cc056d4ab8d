package com.bribevan.huaren.adapter;

import navigator.NavigatorAdapter;
import navigator.Indicator;
import navigator.TitleView;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bribevan.huaren.api.entity.ChannelEntity;

import listener.ChannelTabClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab adapter with no indicator and the same dark-grey colour for normal and selected titles.
 */
public class ChannelTabAdapterGrayText extends NavigatorAdapter {

    private List<ChannelEntity> channels = new ArrayList<>();

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Indicator createIndicator(Context context) {
        // Null means the navigator draws no indicator.
        return null;
    }

    @Override
    public TitleView createTitleView(Context context, final int position) {
        com.bribevan.huaren.view.ScaleTitleView simplePagerTitleView = new com.bribevan.huaren.view.ScaleTitleView(context);
        int pad = DisplayHelper.DpConverter.dpToPx(context, 15);
        simplePagerTitleView.setPadding(pad, 0, pad, 0);
        simplePagerTitleView.setTextSize(18);
        simplePagerTitleView.setNormalColor(Color.parseColor("#FF333333"));
        simplePagerTitleView.setSelectedColor(Color.parseColor("#FF333333"));
        // The position must be below getCount, or get throws.
        simplePagerTitleView.setText(channels.get(position).getName());
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onChannelClick(position);
                }
            }
        });
        return simplePagerTitleView;
    }

    /**
     * The channels are copied into the internal list. A null argument throws from addAll.
     */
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
