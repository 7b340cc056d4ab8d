/*
 * Shows a paged list of system messages whose data comes from a SysMsgViewModel and whose states
 * are loading, content, empty or error. initListener creates the view model, adapter and state
 * page, and initView then wires refresh, load-more and the LiveData observers to them, so
 * initListener must run before initView. A full refresh replaces the list through pageResult,
 * later pages are appended through messages, and loadState drives the adapter's load-more footer.
 * The retry action on the state page calls initData again.
 */
package com.bribevan.huaren.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bribevan.huaren.R
import com.bribevan.huaren.adapter.SystemMsgAdapter
import com.bribevan.huaren.api.entity.SystemMsgEntity
import com.bribevan.huaren.api.service.SysMsgViewModel
import com.bribevan.huaren.base.BaseActivity
import com.bribevan.huaren.view.muliteStatePage.MultiStatePage
import com.bribevan.huaren.view.muliteStatePage.MultiStatePageHelper
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import util.GpsUtil

class SystemMessageListActivity : BaseActivity() {

    /**
     * Assigned in initListener; being lateinit, reading it in initView before that assignment
     * throws.
     */
    lateinit var viewModel: SysMsgViewModel
    var adapter: SystemMsgAdapter? = null
    var statePage: MultiStatePage? = null

    override fun handleIntentExtras(extras: Bundle?) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_system_message_list;
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(View.OnClickListener { finish() })
        findViewById<SmartRefreshLayout>(R.id.smart_layout).setOnRefreshListener {
            viewModel.refresh()
        }

        // The listener is attached only if the adapter already exists at this point, which is why
        // initListener has to create it first.
        adapter?.loadMoreModule?.setOnLoadMoreListener {
            viewModel.loadMore()
        }

        // The pair holds (success, list). Success with an empty list shows the empty page, success
        // with items replaces the adapter's data, and failure shows the error page. The
        // pull-to-refresh spinner is stopped in every case.
        viewModel.pageResult.observe(this) {
            findViewById<SmartRefreshLayout>(R.id.smart_layout).finishRefresh()
            if (it.first) {
                if (it.second!!.isEmpty()) {
                    statePage?.showEmpty()
                } else {
                    statePage?.showContent()
                    adapter?.setNewInstance(it.second as MutableList<SystemMsgEntity>?)
                }
            } else {
                statePage?.showError()
            }
        }

        // Each later page is appended after the current items instead of replacing them.
        viewModel.messages.observe(this) {
            adapter?.addData(it)
        }

        viewModel.loadState.observe(this) { state ->
            adapter?.loadMoreModule?.let { module -> GpsUtil.setLoadMoreState(module, state) }
        }
    }

    override fun initImmersionBar(): Boolean {
        ImmersionBar.with(this).titleBar(getTitleBarView()).statusBarDarkFont(false).init()
        return true
    }

    override fun getTitleBarView(): View {
        return findViewById(R.id.titleBar)
    }

    /**
     * This is also the state page's retry action, so a retry shows the loading view and requests
     * the first page again.
     */
    override fun initData() {
        statePage?.showLoading();
        viewModel.refresh()
    }


    override fun initListener() {
        viewModel = ViewModelProvider(this).get(SysMsgViewModel::class.java)
        adapter= SystemMsgAdapter()
        findViewById<RecyclerView>(R.id.rv_message).adapter = adapter
        statePage = MultiStatePageHelper.bind(findViewById(R.id.smart_layout)){
            initData()
        }
    }
}
