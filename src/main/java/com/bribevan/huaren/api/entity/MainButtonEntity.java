/*
 * Holds two ChannelEntity lists, button and channel, each starting as an empty ArrayList.
 */
package com.bribevan.huaren.api.entity;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class MainButtonEntity {
    private List<ChannelEntity> button = new ArrayList<>();
    private List<ChannelEntity> channel = new ArrayList<>();

    public List<ChannelEntity> getButton() {
        return button;
    }

    /**
     * The annotation only informs tools. The field starts empty, but setChannel stores whatever it
     * is given, including null.
     */
    @NonNull
    public List<ChannelEntity> getChannel() {
        return channel;
    }

    public void setButton(List<ChannelEntity> button) {
        this.button = button;
    }

    public void setChannel(List<ChannelEntity> channel) {
        this.channel = channel;
    }
}
