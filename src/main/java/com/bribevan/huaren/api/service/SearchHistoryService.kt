/*
 * Searches news through the API and keeps a short keyword history in preferences, one list for
 * merchant searches and one for the rest. loadNews ties the request to the activity lifecycle,
 * runs it on the IO scheduler and delivers the result or error on the main thread through a
 * BaseObserver adapter. Each history is stored as a JSON array string under a key chosen by the
 * merchant flag, and saveHistory reads it through getHistory, edits it and writes it back.
 */
package com.bribevan.huaren.api.service

import android.content.Context
import com.bribevan.huaren.api.BaseObserver
import com.bribevan.huaren.api.ResultCallback
import com.bribevan.huaren.api.ResultMapper
import com.bribevan.huaren.api.RetrofitClient
import com.bribevan.huaren.api.entity.ListEntity
import com.bribevan.huaren.api.entity.NewsListEntityHuaren
import com.bribevan.huaren.utils.PreferenceUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchHistoryService(var context: Context) {

    /**
     * Adapts BaseObserver's result and error hooks to the caller's ResultCallback and passes
     * values through unchanged.
     */
    private class NewsCallback(private val callback: ResultCallback<ListEntity<NewsListEntityHuaren>>) :
        BaseObserver<ListEntity<NewsListEntityHuaren>>() {

        override fun handleResult(entity: ListEntity<NewsListEntityHuaren>?) {
            callback.onSuccess(entity)
        }

        override fun handleError(e1: Exception?) {
            callback.onFailure(e1)
        }
    }

    fun loadNews(
        site: String,
        page: Int,
        content: String,
        callback: ResultCallback<ListEntity<NewsListEntityHuaren>>
    ) {
        // The API call takes page before site, the reverse of this method's parameter order.
        RetrofitClient.getInstance().apiService.searchNews(page, site, content)
            .map(ResultMapper())
            // The context is expected to be a lifecycle-aware activity; the request ends with it
            .compose((context as RxAppCompatActivity).bindUntilEvent(ActivityEvent.DESTROY))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NewsCallback(callback))
    }


    fun getHistory(merchant: Boolean): List<String> {
        val history = PreferenceUtils.getInstance().getString(
            if (merchant) "search_history_key_merchant" else "search_history_key"
        )
        // When parsing yields null, a fresh empty list is returned, so callers never receive null.
        return Gson().fromJson<List<String>>(
            history,
            object : TypeToken<List<String>>() {}.type
        ) ?: ArrayList()
    }

    fun saveHistory(keyword: String?, merchant: Boolean) {
        if (keyword.isNullOrEmpty()) return
        val list = getHistory(merchant) as MutableList<String>
        // Removing an existing copy first moves a repeated keyword to the front instead of storing
        // it twice. For example, saving a into [b, a] gives [a, b].
        if (list.contains(keyword)) {
            list.remove(keyword)
        }
        list.add(0, keyword)
        // Only the five most recent keywords are stored
        val history = if (list.size > 5) {
            // For example, with six entries after the insertion, only the first five are written,
            // newest first, and the oldest is dropped.
            val subList = list.subList(0, 5)
            Gson().toJson(subList)
        } else {
            Gson().toJson(list)
        }
        if (merchant) {
            PreferenceUtils.getInstance()
                .putString(
                    "search_history_key_merchant",
                    history
                )
        } else {
            PreferenceUtils.getInstance().putString("search_history_key", history)
        }
    }

    /**
     * Only the key for the given flag is overwritten, and the other history stays as it is.
     */
    fun clearHistory(merchant: Boolean) {
        if (merchant) {
            PreferenceUtils.getInstance().putString("search_history_key_merchant", "")
        } else {
            PreferenceUtils.getInstance().putString("search_history_key", "")
        }
    }
}
