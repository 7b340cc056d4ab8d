/*
 * Holds a user's public profile details and subscribed channels: background and head image,
 * nickname, myWords text, share link, uid, follow counts, a follow flag and a follow time. These
 * are plain fields behind getters and setters. The channel list starts empty, and the other
 * reference fields start null.
 */
package com.bribevan.huaren.api.entity;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfoEntity {
    private String background;
    /**
     * 订阅频道
     */
    private List<ChannelEntity> channels = new ArrayList<>();
    /**
     * Primitive, so it reads false until setFollowFlag is called.
     */
    private boolean followFlag;
    /**
     * followedByNum and followerNum are primitives that read 0 when absent, so a missing count and
     * a real zero look the same.
     */
    private int followedByNum;
    private int followerNum;
    private String headImg;
    private String myWords;
    private String nickName;
    private String shareUrl;
    private String uid;
    /**
     * Kept as a raw string, not parsed into a time value.
     */
    private String followTime;

    public String getBackground() {
        return background;
    }

    public List<ChannelEntity> getChannels() {
        return channels;
    }

    public String getFollowTime() {
        return followTime;
    }

    public int getFollowedByNum() {
        return followedByNum;
    }

    public int getFollowerNum() {
        return followerNum;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getMyWords() {
        return myWords;
    }

    public String getNickName() {
        return nickName;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getUid() {
        return uid;
    }

    public boolean isFollowFlag() {
        return followFlag;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    /**
     * Replaces the initial empty list. Passing null makes getChannels return null afterwards.
     */
    public void setChannels(List<ChannelEntity> channels) {
        this.channels = channels;
    }

    public void setFollowFlag(boolean followFlag) {
        this.followFlag = followFlag;
    }

    public void setFollowTime(String followTime) {
        this.followTime = followTime;
    }

    public void setFollowedByNum(int followedByNum) {
        this.followedByNum = followedByNum;
    }

    public void setFollowerNum(int followerNum) {
        this.followerNum = followerNum;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setMyWords(String myWords) {
        this.myWords = myWords;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
