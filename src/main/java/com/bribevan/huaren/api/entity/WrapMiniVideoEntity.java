/*
 * Holds a short video that may belong to a series, using one type for both a single video and its
 * episodes: episodeList holds more instances of the same class. isSeries tells the two cases
 * apart, and playIndex and currentPlayNum carry playback position alongside the server fields.
 * Because the class is Serializable, an instance together with its nested episodes can be passed
 * as one value in an Intent or Bundle.
 */
package com.bribevan.huaren.api.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 小视频列表数据
 */
public class WrapMiniVideoEntity implements Serializable {

    private String id;
    private String video;
    private String picture;
    /**
     * poster and picture are separate image fields, and neither falls back to the other here.
     */
    private String poster;
    private boolean isLike;
    private boolean isSeries;     //是否系列影片，false 为 单集影片   true 为 多集影片
    private int likeNum;
    private String introduction;
    private String shareUrl;
    /**
     * Episode number of this item, kept separately from currentPlayNum.
     */
    private int number;
    private String desc;
    private String name;
    private int totalNumber;//总集数
    private boolean over;//是否完结
    private String seriesId; //系列影片ID
    /**
     * Uses the same class, so each episode has its own episodeList. It starts empty, and
     * serializing the parent also writes every nested episode.
     */
    private ArrayList<WrapMiniVideoEntity> episodeList = new ArrayList<>();

    /**
     * Defaults to 0 while currentPlayNum defaults to 1, so an unset instance reports index 0 and
     * play number 1.
     */
    private int playIndex;//附加字段 播放的集数

    private int currentPlayNum = 1;//正在看第一集

    public int getCurrentPlayNum() {
        return currentPlayNum;
    }

    public String getDesc() {
        return desc;
    }

    public ArrayList<WrapMiniVideoEntity> getEpisodeList() {
        return episodeList;
    }

    public String getId() {
        return id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public String getPicture() {
        return picture;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public String getPoster() {
        return poster;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public String getVideo() {
        return video;
    }

    /**
     * isLike and likeNum are independent fields, so changing one leaves the other as it was.
     */
    public boolean isLike() {
        return isLike;
    }

    public boolean isOver() {
        return over;
    }

    public boolean isSeries() {
        return isSeries;
    }

    public void setCurrentPlayNum(int currentPlayNum) {
        this.currentPlayNum = currentPlayNum;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEpisodeList(ArrayList<WrapMiniVideoEntity> episodeList) {
        this.episodeList = episodeList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setOver(boolean over) {
        this.over = over;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setSeries(boolean series) {
        isSeries = series;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
