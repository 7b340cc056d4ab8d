/*
 * Shows an article from a VidListEntity as an HTML page inside a slide-up bottom sheet.
 * onCreateView inflates the layout, and onViewCreated finds the close button and the
 * NestedWebView. initWebView then sets up the web view and loads the page that buildHtml builds
 * from the zw1.html asset template and the entity's fields. The webView field lives from
 * onViewCreated until onDestroy, which detaches the view, tears it down and clears the reference.
 */
package com.calbedor.bj.zxs.activity.tiktok.bottomsheet

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.ImageView

import com.bribevan.huaren.api.entity.VidListEntity
import com.bribevan.qiaob.utils.RelativeTimeFormatter
import com.bribevan.huaren.view.NestedWebView
import com.bribevan.huaren.view.bottomsheet.SlideBottomSheetFragment
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession

import app.resources.ResourceIds

import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * entity defaults to an empty VidListEntity; whatever instance is held here when the view is
 * created is what the page shows.
 */
class ArticleDetailSheet(var entity: VidListEntity = VidListEntity()) : SlideBottomSheetFragment() {


    /**
     * Null before onViewCreated and after onDestroy, so every webView?.apply block does nothing
     * outside that window.
     */
    private var webView: NestedWebView? = null
    private var htmlContent = ""
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The begin and end calls wrap the inflate; attachToRoot is false because the fragment
        // attaches the returned view itself.
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        var inflate = inflater.inflate(ResourceIds.layout.sheet_article_detail, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return inflate
    }


    // Reads the HTML template from assets and fills in title, time, author and article body
    private fun buildHtml(url: String?, entity: VidListEntity): String {
        val sb = StringBuilder()

        var content = ""

        var author: String? = ""
        var bufr: BufferedReader?= null
        try {
            // url is forced non-null, so a null path throws into the catch and the method returns
            // "".
            val inp = requireContext().assets.open(url!!)
            val isr = InputStreamReader(inp)
            bufr= BufferedReader(isr)

            // readLine drops line breaks, so lines are joined directly: "<p>" and "hi" become
            // "<p>hi".
            while ((bufr.readLine()?.apply {
                sb.append(this)
            }) != null) {

            }
            isr.close()
            content = sb.toString()

            val articleContent = entity.getContentForDetail()
            val title = entity.getTitle()
            // author stays "" when the entity has none, which still lets the time line appear if
            // pubTime is set.
            if (!TextUtils.isEmpty(entity.getAuthor()))
                author = entity.getAuthor()
            val pubTime = RelativeTimeFormatter.formatRelativeTime(this.entity.getPubtime())
            // Every <img> gets an onerror fallback to the bundled default.jpg, and one fixed
            // remote image URL is swapped for that file outright.
            val bodyHtml = articleContent
                .replace("http://www.chinaqw.com/2017/0208/20172811954.png","file:///android_asset/default.jpg", false)
                .replace("<img","<img onerror=\"this.src = 'file:///android_asset/default.jpg'\"", false)

            // Each replace matches only the template's exact placeholder markup; if the text
            // differs, that placeholder is left unfilled. The title is HTML-encoded.
            if (!TextUtils.isEmpty(title)) {
                content = content.replace(
                    "<div class=\"title\" id=\"title\" ></div>",
                    "<div class=\"title\" id=\"title\"  style='padding-left:12px;padding-right:14px;padding-top:16px;line-height:30px;padding-bottom:8px;font-size:17px; font-weight:bold; text-align:left;color:#000;word-break:break-all'>" + TextUtils.htmlEncode(title) + "</div>",false
                )
            }
            // Written when author or pubTime is non-empty; only the author is HTML-encoded.
            if (!TextUtils.isEmpty(author) || !TextUtils.isEmpty(pubTime)) {
                content = content.replace(
                    "<div class=\"time\" ><span id=\"pubtime\"></span><span id=\"source\"></span></div>",
                    "<div class=\"time\" style='padding-left:14px;padding-right:14px;font-size:14px;text-align:left;color:#888888;'>" +
                            "<span id=\"pubtime\">" + pubTime + "</span>" +
                            "&nbsp;&nbsp;&nbsp;&nbsp;<span id=\"source\">" + TextUtils.htmlEncode(author ?: "") + "</span></div> ",false
                )
            }
            // The body is always inserted without encoding, so its own markup renders.
            content = content.replace(
                "<div class=\"content\" id=\"contents\"><p id=\"content\"></p></div>",
                "<div class=\"content\" id=\"contents\" style='font-size:15px;padding-left: 14px;padding-right: 14px;'> <p id=\"content\">" + bodyHtml + "</p></div>",false
            )
            // Removes the template's editor line entirely.
            content = content.replace("<div class=\"editor\"><span>责任编辑：editor</span></div>", "",false)
        }catch ( e:Exception)
        {  e.printStackTrace() }finally {
            try {
               bufr?.close()
            } catch (e: Exception) {
            }
        }
        // After an exception this is "" if reading failed, or else the template with whatever
        // replacements had already been made.
        return content
    }

    override fun onDestroy() {
        super.onDestroy()

        webView?.apply {
            // The view is removed from its parent before it is destroyed.
            if (parent != null) {
                (parent as ViewGroup).removeView(this)
            }
            this.stopLoading()
            this.settings?.javaScriptEnabled = false
            this.clearHistory()
            this.clearView()
            this.removeAllViews()
            try {
                // Errors from destroy are swallowed so that the reference is still cleared.
                this.destroy()
            } catch (ex: Throwable) {
            }
            webView = null
        }

    }
    override fun onDestroyView() {
        super.onDestroyView()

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
        val closeView = view.findViewById<ImageView>(ResourceIds.id.iv_close)
        // This must be found before initWebView runs, because initWebView acts only on a non-null
        // webView.
        webView = view.findViewById(ResourceIds.id.web_view)

        closeView.setOnClickListener {
            dismiss()
        }
        initWebView()
    }

    /**
     * Each call rebuilds the HTML from the current entity and reloads the page.
     */
    fun initWebView() {
        webView?.apply {
            isHorizontalScrollBarEnabled =false
            isVerticalScrollBarEnabled =false
            this.settings.apply {
                javaScriptEnabled = true
                setDefaultTextEncodingName("UTF-8")
                useWideViewPort = true
                setSupportZoom(false)
                layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS // 自适应屏幕
                builtInZoomControls = false
                setLoadWithOverviewMode(true)
                cacheMode = WebSettings.LOAD_DEFAULT
                setDomStorageEnabled(true)
                setDatabaseEnabled(true)
                setSaveFormData(true)
                setAllowFileAccess(true)
            }

            htmlContent = buildHtml(  "zw1.html",entity = entity)
            // Loads the built string as UTF-8 text/html with no base URL.
            loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null)
        }
    }
}
