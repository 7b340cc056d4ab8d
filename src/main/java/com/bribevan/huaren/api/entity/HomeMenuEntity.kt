/*
 * Gives ChannelEntity a second name; both names denote one type.
 */
package com.bribevan.huaren.api.entity

typealias HomeMenuEntity = ChannelEntity
