/*
 * Shows a paged list of follow messages fed by FollowMsgViewModel, with pull-to-refresh, load-more
 * and a loading, empty, error or content state page. initListener creates the view model, the
 * adapter and the state page. initView then registers listeners and observers on them, so it
 * depends on initListener having run: a lateinit viewModel that is not yet set would throw.
 * initData shows the loading page and requests the first page. pageResult either replaces the list
 * or switches the state page, infos appends further pages, and loadState drives the load-more
 * footer.
 */
package com.bribevan.huaren.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bribevan.huaren.R
import com.bribevan.huaren.adapter.FollowMsgAdapter
import com.bribevan.huaren.api.entity.PersonalInfoEntity
import com.bribevan.huaren.api.service.FollowMsgViewModel
import com.bribevan.huaren.base.BaseActivity
import com.bribevan.huaren.view.muliteStatePage.MultiStatePage
import com.bribevan.huaren.view.muliteStatePage.MultiStatePageHelper
import com.gyf.immersionbar.ImmersionBar
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import ext.applyLoadState

@NBSInstrumented
class FollowMessageListActivity : BaseActivity() {

    lateinit var viewModel: FollowMsgViewModel

    var adapter: FollowMsgAdapter? = null

    var stateLayout: MultiStatePage? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_follow_message_list
    }

    override fun initListener() {
        viewModel = ViewModelProvider(this).get(FollowMsgViewModel::class.java)
        // The adapter is built on the view model's repository, so both work from the same data
        // source.
        adapter = FollowMsgAdapter(viewModel.repository)
        findViewById<RecyclerView>(R.id.rv_follow).adapter = adapter

        // Retrying from the state page reloads the list
        stateLayout = MultiStatePageHelper.bind(findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)) {
            // A retry goes through initData, so the loading page is shown again before the
            // refresh.
            initData()
        }
    }

    override fun handleIntentExtras(bundle: Bundle?) {
    }

    override fun initData() {
        stateLayout?.showLoading()
        // The outcome arrives through the pageResult observer set up in initView.
        viewModel.refresh()
    }

    override fun getTitleBarView(): View {
        return findViewById(R.id.titleBar)
    }

    override fun isImmersionDisabled(): Boolean {
        // Sets up the immersion bar here, with light status-bar text over the title bar, then
        // returns true.
        ImmersionBar.with(this).titleBar(getTitleBarView()).statusBarDarkFont(false).init()
        return true
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            // Pull-to-refresh reloads without showing the loading page; the spinner stops when
            // pageResult arrives.
            viewModel.refresh()
        }

        // Because of the safe call, the listener is not registered if the adapter is still null.
        adapter?.loadMoreModule?.setOnLoadMoreListener {
            viewModel.loadMore()
        }

        // first: request succeeded, second: first page of data
        viewModel.pageResult.observe(this) {
            // Runs for success and failure alike, so the refresh spinner never stays running.
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
            if (it.first) {
                // On success the list is assumed non-null, and the !! throws if it is null.
                if (it.second!!.isEmpty()) {
                    stateLayout?.showEmpty()
                } else {
                    stateLayout?.showContent()
                    // Replaces any earlier items, so a refresh starts the list over.
                    adapter?.setNewInstance(it.second as MutableList<PersonalInfoEntity>?)
                }
            } else {
                stateLayout?.showError()
            }
        }

        viewModel.infos.observe(this) {
            // Appends to the existing items, so infos should carry only the later pages.
            adapter?.addData(it)
        }

        viewModel.loadState.observe(this) {
            // Forwards each load state to the load-more footer through the applyLoadState
            // extension.
            adapter?.loadMoreModule?.applyLoadState(it)
        }

        adapter?.setOnItemClickListener { adapter, view, position ->
            val info = adapter.data[position] as PersonalInfoEntity
            PersonalCenterActivity.start(this, info.uid)
        }
    }
}
