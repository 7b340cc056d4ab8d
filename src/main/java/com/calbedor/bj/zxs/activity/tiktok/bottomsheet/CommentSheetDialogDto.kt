/*
 * Carries a comment sheet's id, classify value and comment count.
 */
package com.calbedor.bj.zxs.activity.tiktok.bottomsheet

data class CommentSheetDialogDto(var id: String, val classify: String, val commentCount: String)
