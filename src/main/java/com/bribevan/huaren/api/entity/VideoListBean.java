/*
 * Describes a video series: id, cover picture, name, synopsis, like count, whether it is finished,
 * its total episode count, and the episodes as VideoDetailVBean items. totalNumber is stored as
 * given and is not checked against the episode list, so the two values can differ.
 */
package com.bribevan.huaren.api.entity;

import java.util.ArrayList;

public class VideoListBean {
    private String id;
    private String picture;
    private String name;
    private String synopsis;
    private boolean over;//是否完结
    private int totalNumber;//总集数
    private int likeNum;
    /**
     * Starts empty, so getEpisodeList can be iterated before data arrives. The list is returned
     * directly, so a caller that adds to it changes this object.
     */
    private ArrayList<VideoDetailVBean> episodeList = new ArrayList<>();

    public ArrayList<VideoDetailVBean> getEpisodeList() {
        return episodeList;
    }

    public String getId() {
        return id;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public boolean isOver() {
        return over;
    }

    public void setEpisodeList(ArrayList<VideoDetailVBean> episodeList) {
        this.episodeList = episodeList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOver(boolean over) {
        this.over = over;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }
}
