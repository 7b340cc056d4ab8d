/*
 * Keeps a page cursor for a recent-user list loaded through UserService and reports outcomes to
 * observers through LiveData. refresh always asks for page 1 and posts a success flag with the
 * list to pageResult. loadMore asks for the page at the cursor, signals END, COMPLETED or ERROR on
 * loadState, and posts each new page to infos. The cursor moves only on a non-empty page, so a
 * failed or empty load leaves the next request on the same page.
 */
package com.bribevan.huaren.api.service

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bribevan.huaren.api.ResultCallback
import com.bribevan.huaren.api.entity.ListEntity
import com.bribevan.huaren.api.entity.PersonalInfoEntity
import com.bribevan.huaren.utils.LoadState

class PersonalInfoViewModel : ViewModel() {
    val loadState = MutableLiveData<LoadState>()

    val pageResult = MutableLiveData<Pair<Boolean, List<PersonalInfoEntity>?>>()

    val infos = MutableLiveData<List<PersonalInfoEntity>>()

    /**
     * This is the page loadMore asks for next. A refresh that returns rows sets it to 2, and each
     * non-empty loadMore then raises it to 3, 4 and so on.
     */
    private var pageNumber = 1
    val repository by lazy { UserService(null) }

    fun refresh() {
        repository.loadRecentUserList(
            1, object : ResultCallback<ListEntity<PersonalInfoEntity>> {
                override fun onSuccess(entity: ListEntity<PersonalInfoEntity>?) {
                    if (entity == null || entity.list.isNullOrEmpty()) {
                        // A missing or empty list still counts as success and is posted as an
                        // empty list, so observers can clear the view. Null is kept for failure,
                        // and the cursor is left unchanged.
                        pageResult.setValue(Pair(true, ArrayList()))
                    } else {
                        pageResult.setValue(Pair(true, entity.list))
                        pageNumber = 2
                    }
                }

                override fun onFailure(e: Exception?) {
                    pageResult.setValue(Pair(false, null))
                }
            })
    }

    fun loadMore() {
        repository.loadRecentUserList(
            pageNumber, object : ResultCallback<ListEntity<PersonalInfoEntity>> {
                override fun onSuccess(entity: ListEntity<PersonalInfoEntity>?) {
                    if (entity == null || entity.list.isNullOrEmpty()) {
                        loadState.setValue(LoadState.END)
                    } else {
                        // The cursor is advanced before state and data are posted, so an observer
                        // that calls loadMore straight away asks for the following page.
                        pageNumber++
                        loadState.setValue(LoadState.COMPLETED)
                        infos.setValue(entity.list)
                    }
                }

                override fun onFailure(e: Exception?) {
                    loadState.setValue(LoadState.ERROR)
                }
            })
    }
}

/**
 * The follow-message screen reuses the same paging logic under this name.
 */
typealias FollowMsgViewModel = PersonalInfoViewModel
