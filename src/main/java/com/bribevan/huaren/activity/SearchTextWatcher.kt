/*
 * Watches the SearchActivity search box so that clearing it brings back the search history. After
 * each edit, empty text shows history and hides the clear button, while any text shows the button.
 * The before and on-change callbacks are passed to a proxied TextWatcher whose handler comes from
 * GpsUtil.noOpHandler.
 */
package com.bribevan.huaren.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import util.GpsUtil
import java.lang.reflect.Proxy

class SearchTextWatcher(private val activity: SearchActivity) : TextWatcher {
    private val delegate = Proxy.newProxyInstance(TextWatcher::class.java.classLoader, arrayOf(TextWatcher::class.java), GpsUtil.noOpHandler()) as TextWatcher

    override fun afterTextChanged(editable: Editable?) {
        // Reads the activity's input rather than the editable argument, so text emptied by the
        // clear button also triggers this branch.
        if (activity.searchInput?.text?.length == 0) {
            //显示历史记录
            activity.showHistory()
            activity.clearButton?.visibility = View.GONE
        } else {
            activity.clearButton?.visibility = View.VISIBLE
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
        delegate.beforeTextChanged(charSequence, i, i1, i2)
    }

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
        delegate.onTextChanged(charSequence, i, i1, i2)
    }
}
