/*
 * Pages through system messages. refresh reloads page 1 and posts a success flag with the list to
 * pageResult. loadMore fetches the page at the cursor, reports END, COMPLETED or ERROR on
 * loadState, and posts new items to messages. The cursor moves only after a non-empty page, so
 * retrying after an error or an empty result asks for the same page again.
 */
package com.bribevan.huaren.api.service

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bribevan.huaren.api.ResultCallback
import com.bribevan.huaren.api.entity.SysMsgEntity
import com.bribevan.huaren.utils.LoadState

class SysMsgViewModel : ViewModel() {

    val loadState = MutableLiveData<LoadState>()
    val pageResult = MutableLiveData<Pair<Boolean, List<SysMsgEntity>?>>()
    val messages = MutableLiveData<List<SysMsgEntity>>()
    private val service by lazy { SysMsgService() }

    /**
     * A refresh that returns messages sets this to 2, and each non-empty loadMore raises it by
     * one.
     */
    private var pageNumber = 1;

    fun refresh() {
        service.loadSysMsgs(1, object : ResultCallback<List<SysMsgEntity>> {
            override fun onSuccess(list: List<SysMsgEntity>?) {
                if (list == null || list.isEmpty()) {
                    // A successful empty refresh posts an empty list, never null. Null appears
                    // only on failure, alongside the false flag.
                    pageResult.setValue(Pair(true, ArrayList()))
                } else {
                    pageResult.setValue(Pair(true, list))
                    pageNumber = 2
                }
            }

            override fun onFailure(e: Exception?) {
                pageResult.setValue(Pair(false, null))
            }
        })
    }

    fun loadMore() {
        service.loadSysMsgs(pageNumber, object : ResultCallback<List<SysMsgEntity>> {
            override fun onSuccess(list: List<SysMsgEntity>?) {
                if (list == null || list.isEmpty()) {
                    // A null or empty page marks the end, and messages is not posted, so observers
                    // keep the items they already have.
                    loadState.setValue(LoadState.END)
                } else {
                    pageNumber++
                    loadState.setValue(LoadState.COMPLETED)
                    messages.setValue(list)
                }
            }

            override fun onFailure(e: Exception?) {
                loadState.setValue(LoadState.ERROR)
            }
        })
    }
}
