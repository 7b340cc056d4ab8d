/*
 * A bare View fills the page, hiding the content with nothing drawn, and taps on it do nothing. It
 * is kept apart from the other LoadingState class because pages key states by class.
 */
package com.bribevan.huaren.view.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.bribevan.huaren.view.muliteStatePage.MultiState
import com.bribevan.huaren.view.muliteStatePage.MultiStatePage

/**
 * The search page before any keyword or history: a blank page.
 */
class LoadingState : MultiState() {
    override fun onCreateView(context: Context, inflater: LayoutInflater, container: MultiStatePage): View {
        return View(context)
    }
}
