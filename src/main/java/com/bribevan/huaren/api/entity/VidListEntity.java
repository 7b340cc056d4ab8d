/*
 * Models one video in a feed list: author, title, video and picture addresses, share data,
 * counters and flags, several of them held as strings. It implements MultiItemEntity for the
 * BaseRecyclerViewAdapterHelper adapter and always reports type 0. Items compare and hash by id
 * alone, so collections treat two copies of the same video as one item whatever their other fields
 * hold. contentForDetail is an extra text field with its own accessors.
 */
package com.bribevan.huaren.api.entity;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class VidListEntity implements MultiItemEntity {
    private String id;
    private String authorId;
    private String authorHead;
    private String pubtime;
    private String author;
    private String title;
    private String video;
    /**
     * commentCount and the flags below are strings, while collectCount and zanCount are ints, so
     * the two groups are set and read differently.
     */
    private String commentCount;
    private String isZan;
    private String isCollected;
    /**
     * Raw orientation value; read it through isVerticallyVideo(), which turns it into a boolean.
     */
    private String isVerticallyVideo;
    private String shareUrl;
    private String shareImg;

    private String contentForDetail;

    public String getContentForDetail() {
        return contentForDetail;
    }

    public void setContentForDetail(String contentForDetail) {
        this.contentForDetail = contentForDetail;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    private String picture;

    private int collectCount;//收藏数量
    private int zanCount;//点赞数量


    /**
     * Returns true only when the other object is a VidListEntity with a non-empty id equal to this
     * id. Title, counts and flags are ignored, which keeps it consistent with hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof VidListEntity) {
            VidListEntity entity = (VidListEntity) o;
            if (!TextUtils.isEmpty(entity.id)) {
                return entity.id.equals(this.id);
            }
        }
        return false;
    }

    /**
     * Every item reports type 0, so a multi-type adapter lays all of them out with the layout
     * registered for that type.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorHead() {
        return authorHead;
    }

    public String getAuthorId() {
        return authorId;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getId() {
        return id;
    }

    public String getIsCollected() {
        return isCollected;
    }

    public String getIsVerticallyVideo() {
        return isVerticallyVideo;
    }

    public String getIsZan() {
        return isZan;
    }

    public String getPubtime() {
        return pubtime;
    }

    /**
     * Named for a picture but returns the shareImg field, which setSharePic writes.
     */
    public String getSharePic() {
        return shareImg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo() {
        return video;
    }

    public int getZanCount() {
        return zanCount;
    }

    /**
     * From the id alone, as equals compares, so two copies of an item with other titles hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    public boolean isVerticallyVideo() {
        // True only when the raw value is exactly "shu"; null, empty or any other string gives
        // false, because the literal is the receiver of equals. For example, "shu" gives true and
        // "SHU" gives false.
        return "shu".equals(isVerticallyVideo);
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorHead(String authorHead) {
        this.authorHead = authorHead;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsCollected(String isCollected) {
        this.isCollected = isCollected;
    }

    public void setIsVerticallyVideo(String isVerticallyVideo) {
        this.isVerticallyVideo = isVerticallyVideo;
    }

    public void setIsZan(String isZan) {
        this.isZan = isZan;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }

    public void setSharePic(String shareImg) {
        this.shareImg = shareImg;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setZanCount(int zanCount) {
        this.zanCount = zanCount;
    }

}
