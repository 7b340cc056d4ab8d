/*
 * Holds one news item: author details, ids, classify and theme strings, image, video, detail and
 * share links, labels, detail content, a selection flag, a vertical-video flag and a width and
 * height. All state is private fields, and most of them sit behind plain getters and setters with
 * no logic between them. Times and locations are kept as raw strings, not parsed. Every reference
 * field stays null until its setter runs.
 */
package com.bribevan.huaren.api.entity;

import java.util.List;

public class NewsListEntityHuaren {

    /**
     * Free-form string. Nothing here checks it against a fixed set of values.
     */
    private String classify;
    private String authorId;
    private String authorName;
    private String authorHead;
    private String newsId;
    private String img;
    /**
     * Kept as the raw string received. No date parsing or time-zone handling happens here.
     */
    private String pubtime;
    private String location;
    private String title;
    /**
     * Only stored. Opening or loading the link is left to callers.
     */
    private String detailUrl;
    private String shareUrl;
    private String shareImg;
    private String videoUrl;
    /**
     * Defaults to false and changes only through setSelected.
     */
    private boolean isSelected;
    /**
     * Null until setLabels is called, so a caller iterating it needs a null check. The setter
     * keeps the caller's list reference.
     */
    private List<String> labels;
    private String theme;
    /*
     * 详情页 的内容块*/
    private String content;

    /** 竖屏视频 */
    private boolean isVerticalVideo;

    /**
     * Width and height are primitives, so both read 0 until set. A ratio computed from them needs
     * a zero check, because integer division such as 1280 / 0 throws ArithmeticException.
     */
    private int width;
    private int height;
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

    public String getContent() {
        return content;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    /**
     * Returns 0 when no height was set.
     */
    public int getHeight() {
        return height;
    }

    public String getImg() {
        return img;
    }

    public List<String> getLabels() {
        return labels;
    }

    public String getLocation() {
        return location;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getPubtime() {
        return pubtime;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTheme() {
        return theme;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Named isSelected for the isSelected field, following the boolean getter pattern.
     */
    public boolean isSelected() {
        return isSelected;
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

    public void setContent(String content) {
        this.content = content;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }

    /**
     * Writes isSelected. The setter parameter drops the "is" prefix.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
