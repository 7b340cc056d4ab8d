/*
 * Shows a paged list of users for bloggerUid, where type "1" gives the follow empty message and
 * any other type the fans message. initView creates the service and adapter that initData and
 * initListener then use through nullable calls. loadFirstPage fills the adapter and switches the
 * state page, and loadNextPage appends through the adapter's load-more module, with both sharing
 * the page field. Tapping a row opens the current user's own home page or the tapped user's
 * personal centre.
 */
package com.bribevan.huaren.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.ResourceIds
import com.bribevan.huaren.activity.MyHomePageActivity
import com.bribevan.huaren.activity.PersonalCenterActivity
import com.bribevan.huaren.adapter.FollowAdapter
import com.bribevan.huaren.api.ResultCallback
import com.bribevan.huaren.api.entity.ListEntity
import com.bribevan.huaren.api.entity.PersonalInfoEntity
import com.bribevan.huaren.api.service.UserService
import com.bribevan.huaren.app.LoginState
import com.bribevan.huaren.base.BaseFragment
import com.bribevan.huaren.view.muliteStatePage.MultiStatePage
import com.bribevan.huaren.view.muliteStatePage.MultiStatePageHelper

class FollowListFragment(var bloggerUid: String = "", var type: String = "") : BaseFragment() {
    var recyclerView: RecyclerView? = null
    var adapter: FollowAdapter? = null
    var statePage: MultiStatePage? = null
    var service: UserService? = null
    /**
     * Page that loadNextPage requests next. loadFirstPage resets it to 1 and sets it to 2 when the
     * first page loads, and each non-empty later page adds one.
     */
    var page = 1

    override fun getLayoutId(): Int {
        return ResourceIds.String.fragment_follow_list
    }

    override fun initView(view: View?) {
        service = UserService(requireContext())
        adapter = FollowAdapter(service, bloggerUid, type)
        recyclerView = view?.findViewById<RecyclerView>(ResourceIds.DrawableIds2.recycler_view)
        recyclerView?.layoutManager = LinearLayoutManager(mContext)
        recyclerView?.adapter = adapter
        // The state page wraps the list, and its retry action reloads from page 1.
        statePage = MultiStatePageHelper.bind(recyclerView) { this.loadFirstPage() }
        // Load-more stays off while the first page does not fill the screen.
        adapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
    }

    override fun initData() {
        statePage?.showLoading()
        loadFirstPage()
    }

    override fun initListener() {
        adapter?.loadMoreModule?.setOnLoadMoreListener { this.loadNextPage() }
        adapter?.setOnItemClickListener { adapter1, view, position ->
            val uid = adapter?.getItem(position)?.uid
            // 点击的是当前登录用户时打开自己的主页
            if (uid == LoginState.loginData?.value?.uid) {
                MyHomePageActivity.start(requireContext())
            } else {
                PersonalCenterActivity.start(requireContext(), adapter?.getItem(position)?.uid)
            }
        }
    }

    private fun loadFirstPage() {
        page = 1
        service?.loadUserList(1, type, bloggerUid, object : ResultCallback<ListEntity<PersonalInfoEntity>> {
            override fun onFailure(e: Exception?) {
                statePage?.showError()
            }

            override fun onSuccess(entity: ListEntity<PersonalInfoEntity>?) {
                // 下一次加载第 2 页
                page = 2
                // A null entity, a null list or zero items all show the empty state, while
                // setNewInstance replaces any earlier rows.
                if (entity != null && entity.list != null && entity.list.size != 0) {
                    statePage?.showContent()
                    adapter?.setNewInstance(entity.list)
                } else {
                    statePage?.showEmpty { emptyLayoutView ->
                        emptyLayoutView.setMessage(
                            if (type == "1") "暂无关注" else "暂无粉丝"
                        )
                    }
                }
            }
        })
    }

    private fun loadNextPage() {
        service?.loadUserList(page, type, bloggerUid, object : ResultCallback<ListEntity<PersonalInfoEntity>> {
            override fun onFailure(e: Exception?) {
                adapter?.loadMoreModule?.loadMoreFail()
            }

            override fun onSuccess(entity: ListEntity<PersonalInfoEntity>?) {
                if (entity != null && entity.list != null && entity.list.size != 0) {
                    adapter?.loadMoreModule?.loadMoreComplete()
                    adapter?.addData(entity.list)
                    // page advances only after a non-empty page, so a failed request retries the
                    // same page, for example 2, 3 and then 3 again after a failure.
                    page++
                } else {
                    // An empty page marks the end of the list for the load-more module.
                    adapter?.loadMoreModule?.loadMoreEnd()
                }
            }
        })
    }

    protected override fun handleArguments(bundle: Bundle) {
    }
}
