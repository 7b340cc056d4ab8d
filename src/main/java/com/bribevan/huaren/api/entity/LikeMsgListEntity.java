/*
 * Holds one like notice: document title, avatar, the liker's nickname, time and id, with no
 * accessors.
 */
package com.bribevan.huaren.api.entity;

/**
 * 点赞消息列表
 */
public class LikeMsgListEntity {

    private String docTitle;
    private String headImg;
    private String likeNickName;
    private String likeTime;
    private String likeUid;




}
