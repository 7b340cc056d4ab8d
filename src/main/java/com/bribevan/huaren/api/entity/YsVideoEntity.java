/*
 * Holds one video item with its author, location, classification and share data. Every field is a
 * String, including width, so callers must parse numbers themselves, and any value never set stays
 * null. The class has only getters and setters, and no field is derived from another, so
 * detailUrl, videoUrl and shareUrl are set and read independently.
 */
package com.bribevan.huaren.api.entity;

public class YsVideoEntity {
    /**
     * detailUrl and videoUrl are separate addresses; neither is built from the other or from
     * newsId.
     */
    private String detailUrl;
    private String title;
    private String description;
    private String img;
    private String videoUrl;
    /**
     * Width is stored as text, so parse it before using it as a number; Integer.parseInt throws
     * NumberFormatException if the value is null, empty or not numeric.
     */
    private String width;
    private String authorHead;
    private String authorId;
    private String authorName;
    /**
     * newsId is stored like any other field. Unlike VidListEntity, this class keeps the default
     * equals, so two instances with the same newsId are different objects to a collection.
     */
    private String newsId;
    private String shareImg;
    private String location;
    private String shareUrl;
    private String classify;

    public String getAuthorHead() {
        return authorHead;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getClassify() {
        return classify;
    }

    public String getDescription() {
        return description;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getImg() {
        return img;
    }

    public String getLocation() {
        return location;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getWidth() {
        return width;
    }

    public void setAuthorHead(String authorHead) {
        this.authorHead = authorHead;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
