/*
 * Holds one comment as read from the backend with getters only, plus one flag the comment list
 * sets and reads back to keep a row expanded or collapsed.
 */
package com.bribevan.huaren.api.entity;

/**
 * One comment under an article; commentShowAll is row state for the expanded text.
 */
public class ArticleCommentEntity {
    private String comment_id;
    private String username;
    private String imgUrl;
    private String content;
    private String createTime;
    private String location;
    /**
     * Starts false, so a comment shows collapsed until setCommentShowAll(true) is called.
     */
    private boolean commentShowAll;

    public String getComment_id() {
        return comment_id;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLocation() {
        return location;
    }

    public String getUsername() {
        return username;
    }

    public boolean isCommentShowAll() {
        return commentShowAll;
    }

    public void setCommentShowAll(boolean commentShowAll) {
        this.commentShowAll = commentShowAll;
    }
}
