/*
 * Shows a sliding bottom sheet that lists comments for the item whose id comes from args, loading
 * them page by page from CommentService2. onViewCreated binds the views and adapter and then
 * requests page 1. Later pages are requested by the adapter's load-more listener. Both paths share
 * the page counter: a fresh load resets it to 1 and sets it to 2 after a non-empty first page, and
 * each successful load-more that is not the last page advances it by one.
 */
package com.calbedor.bj.zxs.activity.tiktok.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.ResourceIds
import com.bribevan.huaren.adapter.ArticleCommentListAdapter
import com.bribevan.huaren.api.ResultCallback
import com.bribevan.huaren.api.entity.ArticleCommentEntity
import com.bribevan.huaren.api.entity.ListEntity
import com.bribevan.huaren.api.service.CommentService2
import com.bribevan.huaren.view.CommentView
import com.bribevan.huaren.view.bottomsheet.SlideBottomSheetFragment
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class CommentBottomSheet
(var args: CommentSheetDialogDto? = null, ) : SlideBottomSheetFragment() {
    private lateinit var commentView: CommentView
    // Next page to request; load-more relies on a successful first load having moved it to 2.
    private var page = 1
    private val commentService = CommentService2()
    private lateinit var adapter: ArticleCommentListAdapter
    private lateinit var ivClose: ImageView
    private lateinit var tvCommentCount: TextView
    private lateinit var failView: View
    private lateinit var emptyView: View
    // fresh=true reloads from page 1 and drives the fail and empty placeholders, while fresh=false
    // appends the current page and reports the outcome to the load-more module. It must only run
    // after onViewCreated, because the adapter and placeholder views are lateinit and reading them
    // earlier throws.
    private fun loadComments(fresh:Boolean) {
        val idAlias = args?.id
        if (fresh) {
            page = 1
            commentService.loadComments(page, idAlias,object: ResultCallback<ListEntity<ArticleCommentEntity>>{
                override fun onFailure(e: Exception?) {
                    // A failed first load shows only the fail placeholder and leaves the adapter's
                    // rows as they were.
                    showFailView()
                }

                override fun onSuccess(result: ListEntity<ArticleCommentEntity>) {
                    if (result.list.isEmpty()) {
                        // An empty first page shows the empty placeholder and leaves page at 1.
                        showEmptyView()
                    } else {
                        showListState()
                        // setNewInstance replaces the rows rather than appending, so a refresh
                        // does not duplicate comments.
                        adapter.setNewInstance(result.list)
                        // first page is shown, the next load-more requests page 2
                        page = 2
                    }
                }

            })
        } else {
            commentService.loadComments(page, idAlias,object: ResultCallback<ListEntity<ArticleCommentEntity>>{
                override fun onFailure(e: Exception?) {
                    // page is not advanced on failure, so a retry requests the same page again.
                    adapter.loadMoreModule.loadMoreFail()
                }

                override fun onSuccess(result: ListEntity<ArticleCommentEntity>) {
                    adapter.addData(result.list)

                    // Rows from the last page are still added before load-more is ended. Otherwise
                    // page moves on, for example from 2 to 3, before the next request.
                    if (result.isLastPage) {
                        adapter.loadMoreModule.loadMoreEnd()
                    } else {
                        page+=1
                        adapter.loadMoreModule.loadMoreComplete()
                    }
                }

            })
        }
    }

    // Together with the two methods below, this keeps at most one placeholder visible; the list
    // state hides both.
    private fun showListState() {
        failView.visibility = View.GONE
        emptyView.visibility = View.GONE
    }

    private fun showEmptyView() {
        failView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
    }

    private fun showFailView() {
        failView.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this,container)
        // The layout is inflated without attaching to container, because the fragment framework
        // attaches the returned view itself.
        val view = inflater.inflate(ResourceIds.String.fragment_comment_bottom_sheet, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return view
    }

    override fun onResume() {
        NBSFragmentSession.fragmentResumeBegin(this)
        super.onResume()
        NBSFragmentSession.fragmentResumeEnd(this)
    }

    override fun onStart() {
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        commentView = view.findViewById(ResourceIds.DrawableIds2.mCommentView)
        val recyclerView = view.findViewById<RecyclerView>(ResourceIds.DrawableIds2.rv_comment)
        ivClose = view.findViewById(ResourceIds.DrawableIds2.iv_close)
        tvCommentCount = view.findViewById(ResourceIds.DrawableIds2.tv_comment_count)
        failView = view.findViewById(ResourceIds.DrawableIds2.placeholdFail)
        emptyView = view.findViewById(ResourceIds.DrawableIds2.placeholdEmpty)
        // The cast throws if the hosting context is not an AppCompatActivity. The comment input
        // uses the same id as the list loads.
        commentView.setup(context as AppCompatActivity, args?.id, true)
        recyclerView.layoutManager = LinearLayoutManager(this.context)
        adapter = ArticleCommentListAdapter()
        recyclerView.adapter = adapter
        // With this off, load-more is not triggered while the loaded rows do not fill the list.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        adapter.loadMoreModule.setOnLoadMoreListener{
            loadComments(false)

        }
        // A count of "12" gives the title 评论(12); an empty count gives just 评论.
        tvCommentCount.text = if (args?.commentCount == "") "评论" else "评论(" + args?.commentCount + ")"
        ivClose.setOnClickListener {
            NBSActionInstrumentation.onClickEventEnter(it)
            dismiss()
            NBSActionInstrumentation.onClickEventExit()
        }
        // The first load runs last, after the adapter and placeholder views it touches have been
        // assigned.
        loadComments(true)
    }
}
