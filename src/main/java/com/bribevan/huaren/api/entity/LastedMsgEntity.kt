/*
 * Bundles the latest follow, like and system message details, each paired with a boolean flag.
 */
package com.bribevan.huaren.api.entity

data class LastedMsgEntity(
    var likeFlag: Boolean,
    var followFlag: Boolean,
    var sysFlag: Boolean,
    var followDetail: FollowMsgEntity,
    var likeDetail: ZanMsgEntity,
    var sysDetail: SysMsgEntity
)
