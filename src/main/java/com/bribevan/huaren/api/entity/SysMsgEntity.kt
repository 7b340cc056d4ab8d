/*
 * Holds a read-only system message with its title, content and time.
 */
package com.bribevan.huaren.api.entity

data class SysMsgEntity(
    val sysTitle: String,
    val sysContent: String,
    val sysTime: String
)

/**
 * Second name for the same type; both are interchangeable.
 */
typealias SystemMsgEntity = SysMsgEntity
