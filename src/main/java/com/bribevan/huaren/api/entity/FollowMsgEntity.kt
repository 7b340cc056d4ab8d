/*
 * Holds one follow notification: who followed, their avatar, and when.
 */
package com.bribevan.huaren.api.entity

data class FollowMsgEntity(
    var followTime: String,
    var headImg: String,
    var followNickName: String,
    var followUid: String)
