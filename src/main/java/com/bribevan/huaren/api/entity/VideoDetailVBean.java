/*
 * Describes one episode of a video series: its id, video and picture addresses, introduction,
 * share link, like state and count, and its number in the series. VideoListBean keeps a list of
 * these as its episodes. The class has only getters and setters, so callers must keep the like
 * flag and likeNum in step.
 */
package com.bribevan.huaren.api.entity;

public class VideoDetailVBean {

    private String id;
    private String video;
    private String picture;
    /**
     * The isLike field maps to the property "like" through isLike() and setLike().
     */
    private boolean isLike;
    private int likeNum;
    private String introduction;
    private String shareUrl;
    private int number;

    public String getId() {
        return id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getNumber() {
        return number;
    }

    public String getPicture() {
        return picture;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getVideo() {
        return video;
    }

    public boolean isLike() {
        return isLike;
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

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
