/*
 * Stores a video feed row's values and, on click, passes them with the clicked view to
 * VideoFeedAdapter.onDetailClick.
 */
package com.bribevan.huaren.adapter

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bribevan.huaren.api.entity.VidListEntity
import kotlin.jvm.internal.Ref

/**
 * @describe adapter里面按钮的点击事件
 */
class VidListClickListener(
    @JvmField val owner: Ref.ObjectRef<Any?>,
    @JvmField val video: VidListEntity,
    @JvmField val listHelper: VideoFeedAdapter,
    @JvmField val context: Context,
    @JvmField val layout: ConstraintLayout,
    @JvmField val holder: VideoFeedAdapter.VideoViewHolder
) : View.OnClickListener {
    /**
     * owner is a mutable Ref.ObjectRef box, so a write to its element is seen by every listener
     * that shares the box.
     */
    override fun onClick(view: View) {
        VideoFeedAdapter.onDetailClick(owner, video, listHelper, context, layout, holder, view)
    }
}
