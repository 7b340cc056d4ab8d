/*
 * Holds one like notification: the liker's identity and avatar, plus an image, title and time.
 */
package com.bribevan.huaren.api.entity

data class ZanMsgEntity(
    var img: String,
    var likeHeadImg: String,
    var title: String,
    var likeTime: String,
    var likeUid: String,
    var likeNickName: String
)
