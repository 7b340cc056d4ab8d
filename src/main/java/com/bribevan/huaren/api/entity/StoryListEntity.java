/*
 * Holds one story entry for a multi-type list and picks its view type from its content.
 * getItemType returns TYPE_TEXT when classify is "text". Otherwise it counts imgList: four or more
 * images give TYPE_PIC_4, three, two and one give the matching constant, and an empty list falls
 * back to TYPE_TEXT. The other members are plain accessors. imgList starts as an empty ArrayList,
 * and the other reference fields start null.
 */
package com.bribevan.huaren.api.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class StoryListEntity implements MultiItemEntity {
    /**
     * The five constants run from 0 to 4 and are the only values getItemType returns. The value 0
     * is shared by text stories and stories with no images.
     */
    public final static int TYPE_TEXT = 0;
    public final static int TYPE_PIC_1 = 1;
    public final static int TYPE_PIC_2 = 2;
    public final static int TYPE_PIC_3 = 3;
    public final static int TYPE_PIC_4 = 4;

    private String authorHead;
    private String authorId;
    private String authorName;
    private String classify;
    /**
     * Starts empty so getItemType can call size() on a fresh instance. setImgList(null) would make
     * that call throw.
     */
    private List<String> imgList = new ArrayList<>();
    /**
     * Primitive, so it reads false until setLike is called.
     */
    private boolean isLike;
    /**
     * Primitive count that reads 0 when absent.
     */
    private int likeNum;
    private String location;
    private String newsId;
    /**
     * Raw string, not parsed.
     */
    private String pubTime;
    private String shareImg;
    private String shareUrl;

    private String subjectId;
    private String subjectName;
    private String theme;
    private String title;
    private String content;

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

    public List<String> getImgList() {
        return imgList;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public String getLocation() {
        return location;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getPubTime() {
        return pubTime;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTheme() {
        return theme;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLike() {
        return isLike;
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

    /**
     * Replaces the list that getItemType counts, so the view type can change after this call.
     */
    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        // equals is called on the field itself, so a null classify throws NullPointerException
        // here. A "text" story ignores imgList entirely, even if it has images.
        if (classify.equals("text")) {
            return TYPE_TEXT;
        } else {
            // Uses >= so larger counts share the top layout. For example, 7 images still give
            // TYPE_PIC_4.
            if (imgList.size() >= 4) {
                return TYPE_PIC_4;
            } else if (imgList.size() == 3) {
                return TYPE_PIC_3;
            } else if (imgList.size() == 2) {
                return TYPE_PIC_2;
            } else if (imgList.size() == 1) {
                return TYPE_PIC_1;
            } else {
                // Reached when a story that is not text has no images. For example, any classify
                // other than "text" with an empty list is shown as text.
                return TYPE_TEXT;
            }
        }
    }
}
