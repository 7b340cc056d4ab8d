/*
 * Loads one page of system messages from the API and hands only the message list to a
 * ResultCallback. The request runs on the IO scheduler, and the callback fires on the main thread
 * through a BaseObserver subclass that unwraps the ListEntity.
 */
package com.bribevan.huaren.api.service

import com.bribevan.huaren.api.BaseObserver
import com.bribevan.huaren.api.ResultCallback
import com.bribevan.huaren.api.ResultMapper
import com.bribevan.huaren.api.RetrofitClient
import com.bribevan.huaren.api.entity.ListEntity
import com.bribevan.huaren.api.entity.SysMsgEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SysMsgService {
    fun loadSysMsgs(page: Int, callback: ResultCallback<List<SysMsgEntity>>) {
        // Messages are requested in pages of 10
        RetrofitClient.getInstance().apiService.getSysMsgList(page, "10")
            .map(ResultMapper())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SysMsgCallback(callback))
    }

    /**
     * handleResult passes data.list through as it is, so an empty page reaches the callback as an
     * empty or null list. The view model treats both as the end of the data.
     */
    private class SysMsgCallback(private val callback: ResultCallback<List<SysMsgEntity>>) :
        BaseObserver<ListEntity<SysMsgEntity>>() {

        override fun handleResult(data: ListEntity<SysMsgEntity>) {
            callback.onSuccess(data.list)
        }

        override fun handleError(e: Exception) {
            callback.onFailure(e)
        }
    }
}
