/*
 * Runs a keyword search over one site's news, showing saved search history while there is no query
 * and a two-column staggered grid of results otherwise. The site comes from the launch intent, and
 * the keyword comes from the input box, the search button or a tapped history tag; each of these
 * routes ends in searchFirstPage, which resets paging. A MultiStatePage bound to the RecyclerView
 * switches between history, loading, empty, error and content views. The adapter's load-more
 * module fetches later pages through loadNextPage, and both loaders share the page field as the
 * next page number to request.
 */
package com.bribevan.huaren.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bribevan.huaren.adapter.CommonListAdapterHuaren
import com.bribevan.huaren.api.ResultCallback
import com.bribevan.huaren.api.entity.ListEntity
import com.bribevan.huaren.api.entity.NewsListEntityHuaren
import com.bribevan.huaren.api.service.SearchHistoryService
import com.bribevan.huaren.base.BaseActivity
import com.bribevan.huaren.utils.DensityUtils
import com.bribevan.huaren.view.GridSpacingItemDecoration
import com.bribevan.huaren.view.MyStaggeredManager
import com.bribevan.huaren.view.muliteStatePage.MultiStatePage
import com.bribevan.huaren.view.muliteStatePage.MultiStatePageHelper
import com.bribevan.huaren.view.muliteStatePage.state.LoadingState
import com.bribevan.huaren.view.search.SearchHistoryState
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.bribevan.huaren.R

/**
 * 搜索页面
 */
@NBSInstrumented
class SearchActivity : BaseActivity() {
    private var contentView: View? = null
    private var searchButton: TextView? = null
    /**
     * Internal so that SearchTextWatcher can read the input and toggle the clear button.
     */
    internal var searchInput: EditText? = null
    internal var clearButton: ImageView? = null

    private var recyclerView: RecyclerView? = null
    var statePage: MultiStatePage? = null
    private lateinit var searchService: SearchHistoryService

    /**
     * Falls back to "home" when the launch intent carries no site extra.
     */
    var site: String = "home"
    var keyword: String = ""
    var adapter: CommonListAdapterHuaren? = null
    /**
     * Next page to request: 2 after a first page loads, then one higher after each further
     * non-empty page.
     */
    var page: Int = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun getTitleBarView(): View? {
        return contentView
    }

    override fun initView() {
        // Load-more reuses the keyword and page left by the last first-page search; the safe calls
        // skip registration while adapter is still null.
        adapter?.loadMoreModule?.setOnLoadMoreListener {
            loadNextPage()
        }
        searchButton?.setOnClickListener {
            var kw = searchInput?.text.toString()
            // Empty input returns early, so the previous keyword and results stay on screen.
            if (TextUtils.isEmpty(kw)) {
                return@setOnClickListener
            }
            keyword = kw
            searchService.saveHistory(keyword, false)
            searchFirstPage()
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // Matches the keyboard's send action or a hardware Enter key; returning true consumes the
        // event, and false leaves it to the default handling.
        searchInput?.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                var kw = searchInput?.text.toString()
                if (TextUtils.isEmpty(kw)) {
                    return@setOnEditorActionListener false
                }
                keyword = kw
                searchService.saveHistory(keyword, false)
                searchFirstPage()
                return@setOnEditorActionListener true
            } else {
                return@setOnEditorActionListener false
            }
        }
        searchInput?.addTextChangedListener(SearchTextWatcher(this))
        clearButton?.setOnClickListener {
            // Setting the text to empty also reaches SearchTextWatcher, which shows history and
            // hides this button.
            keyword = ""
            searchInput?.setText("")
            showHistory()
        }
    }

    override fun initData() {
        searchService = SearchHistoryService(this)
        showHistory()
    }

    override fun initListener() {
        contentView = findViewById<View>(R.id.title_bar)
        searchButton = findViewById<TextView>(R.id.tv_search)
        searchInput = findViewById<EditText>(R.id.et_search)
        clearButton = findViewById<ImageView>(R.id.iv_clear)

        recyclerView = findViewById<RecyclerView?>(R.id.rv_search)
        // Two columns in a vertical staggered grid, with 6dp spacing between items.
        recyclerView?.layoutManager = MyStaggeredManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView?.addItemDecoration(GridSpacingItemDecoration(DensityUtils.dp2px(6f), true))
        adapter = CommonListAdapterHuaren()
        // Load-more does not fire while the loaded items do not fill the screen.
        adapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
        recyclerView?.adapter = adapter

        // The bound callback reruns searchFirstPage with the current keyword and site.
        statePage = MultiStatePageHelper.bind(recyclerView) {
            searchFirstPage()
        }
    }

    override fun handleIntentExtras(extras: Bundle) {
        site = extras.getString(KEY_SITE, "home")
    }

    private fun loadNextPage() {
        searchService.loadNews(site, page, keyword, object : ResultCallback<ListEntity<NewsListEntityHuaren>> {
            override fun onSuccess(data: ListEntity<NewsListEntityHuaren>?) {
                // An empty or missing list ends load-more, so no further pages are requested and
                // page stays unchanged.
                if (data == null || data.list == null || data.list!!.size == 0) {
                    adapter?.loadMoreModule?.loadMoreEnd()
                } else {
                    adapter?.loadMoreModule?.loadMoreComplete()
                    adapter?.addData(data.list!!)
                    // Advances only on success, so after page 2 arrives the next request asks for
                    // page 3; after a failure the same page is requested again.
                    page++
                }
            }

            override fun onFailure(e: Exception?) {
                adapter?.loadMoreModule?.loadMoreFail()
            }
        })
    }

    internal fun showHistory() {
        var list = searchService.getHistory(false)
        // Saved entries are shown as tags; with no history, LoadingState is shown instead.
        if (list.isNotEmpty()) {
            val state = SearchHistoryState(list, searchService).apply {
                setActionListener {
                    // After clearing, the recursive call finds an empty list and falls to the
                    // LoadingState branch.
                    searchService.clearHistory(false)
                    showHistory()
                }
            }
            state.setTagClickListenerNonNull { t ->
                keyword = t
                searchInput?.setText(t)
                // Places the caret after the inserted tag text.
                searchInput?.setSelection(t.length)
                searchFirstPage()
            }
            statePage?.showState(state, false)
        } else {
            statePage?.showState(LoadingState::class.java, false)
        }
    }

    private fun searchFirstPage() {
        hideKeyboard()
        // Reset so that a new keyword always starts from the first page.
        page = 1
        searchService.loadNews(site, page, keyword, object : ResultCallback<ListEntity<NewsListEntityHuaren>> {
            override fun onSuccess(data: ListEntity<NewsListEntityHuaren>?) {
                if (data == null || data.list == null || data.list!!.size == 0) {
                    statePage?.showEmpty()
                } else {
                    statePage?.showContent()
                    // Replaces the previous results, and the next load-more then asks for page 2.
                    adapter?.setNewInstance(data.list)
                    page = 2
                }
            }

            override fun onFailure(e: Exception?) {
                statePage?.showError()
            }
        })
    }

    private fun hideKeyboard() {
        var imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the search box's window token; if searchInput is null, the token passed is null.
        imm.hideSoftInputFromWindow(searchInput?.windowToken, 0)
    }

    companion object Launcher {
        private const val KEY_SITE = "site"

        /**
         * Stores site under KEY_SITE, which handleIntentExtras reads back.
         */
        fun start(context: Context, site: String) {
            val intent = Intent(context, SearchActivity::class.java)
            intent.putExtra(KEY_SITE, site)
            context.startActivity(intent)
        }
    }
}
