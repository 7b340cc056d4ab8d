/*
 * Builds one TextView row per keyword, in the order of the list it was given, plus a clear
 * control. Both listeners are read when tapped, so they may be set after the state is shown. A
 * listener that was never set makes its tap do nothing.
 */
package com.bribevan.huaren.view.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bribevan.huaren.R
import com.bribevan.huaren.api.service.SearchHistoryService
import com.bribevan.huaren.view.muliteStatePage.MultiState
import com.bribevan.huaren.view.muliteStatePage.MultiStatePage

/**
 * The search page's history: one row per stored keyword, newest first, and a clear action.
 */
class SearchHistoryState(private val history: List<String>, private val service: SearchHistoryService) : MultiState() {
    private var actionListener: (() -> Unit)? = null
    private var tagClickListener: ((String) -> Unit)? = null

    /** Called when the clear action is tapped. */
    fun setActionListener(listener: () -> Unit) {
        actionListener = listener
    }

    /** Called with the keyword of the tapped row. */
    fun setTagClickListenerNonNull(listener: (String) -> Unit) {
        tagClickListener = listener
    }

    override fun onCreateView(context: Context, inflater: LayoutInflater, container: MultiStatePage): View {
        return inflater.inflate(R.layout.state_search_history, container, false)
    }

    /**
     * The rows are built once from the constructor's list; showing the same instance again reuses
     * the view and does not rebuild them.
     */
    override fun onViewCreated(view: View) {
        view.findViewById<View>(R.id.search_history_clear).setOnClickListener { actionListener?.invoke() }
        val tags = view.findViewById<LinearLayout>(R.id.search_history_tags)
        for (keyword in history) {
            // Inflated against the row container only for its layout params, then added
            // explicitly.
            val tag = LayoutInflater.from(view.context).inflate(R.layout.item_search_history, tags, false) as TextView
            tag.text = keyword
            // Each row captures its own keyword from this loop iteration.
            tag.setOnClickListener { tagClickListener?.invoke(keyword) }
            tags.addView(tag)
        }
    }
}
