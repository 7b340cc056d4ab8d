/*
 * Shows a web page in a WebView under a title bar and routes its links and its JavaScript calls.
 * The url, title and share flag come from intent extras in handleIntentExtras; initListener then
 * finds the views, configures the WebView, loads the url and installs the link rule that keeps
 * same-host links inside and hands other links to outside apps. Back, from both the title-bar icon
 * and the system key, steps through the page history before closing the screen. A JavaScript
 * bridge lets the page open http(s) links in a browser and store share details that reveal the
 * share icon. The remaining overrides wrap lifecycle, touch and key events in monitoring calls.
 */
package com.bribevan.qiaob.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribevan.huaren.R;

import com.bribevan.huaren.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

@NBSInstrumented
public class WebActivity extends BaseActivity {

    private WebView webView;
    /**
     * The page loaded at start; its host is also the reference that decides which followed links
     * stay inside this WebView.
     */
    private String webUrl;
    private FrameLayout fullscreenContainer;
    private RelativeLayout titleBar;
    private ImageView backButton, shareButton, homeIcon, closeIcon, menuIcon;
    /**
     * Filled by the bridge's getshare from values the page passes in; shareSource is a fixed text
     * rather than one taken from the page.
     */
    private String shareUrl, shareTitle, shareImage, shareSource, shareId;
    private String pageTitle;
    /**
     * Taken from the showShare extra, false when absent; it sets only the share icon's starting
     * visibility, since getshare can still show the icon later.
     */
    private boolean showShare;
    private TextView titleText;

    @Override
    protected void handleIntentExtras(Bundle data) {
        Intent intent = getIntent();
        webUrl = intent.getStringExtra("url");
        pageTitle = intent.getStringExtra("title");
        showShare = intent.getBooleanExtra("showShare", false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    public View getTitleBarView() {
        return null;
    }

    @Override
    protected void initListener() {
        titleBar = findViewById(R.id.web_bar);
        backButton = findViewById(R.id.back_icon);
        shareButton = findViewById(R.id.share_icon);
        shareButton.setVisibility(showShare ? View.VISIBLE : View.GONE);
        titleText = findViewById(R.id.tv_title);
        webView = findViewById(R.id.ws_wv);
        webView.setBackgroundColor(getResources().getColor(R.color.white_book));
        fullscreenContainer = findViewById(R.id.ws_full_wv);
        homeIcon = findViewById(R.id.home_iv);
        closeIcon = findViewById(R.id.iv_close);
        menuIcon = findViewById(R.id.iv_menu);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init();
        titleText.setText(pageTitle);

        WebSettings settings = webView.getSettings();
        // With no cache, each load goes back to the network, so returning to a page does not show
        // a stored copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportMultipleWindows(true);
        // JavaScript must be on both for the page itself and for the QbJsBridge calls registered
        // below.
        settings.setJavaScriptEnabled(true);
        settings.supportZoom();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        settings.setDomStorageEnabled(true);
        // Exposes a JsBridge instance to page scripts as window.QbJsBridge; on current Android
        // only its @JavascriptInterface methods can be called from JavaScript.
        webView.addJavascriptInterface(new JsBridge(), "QbJsBridge");
        Log.d("qiaobao", webView.getSettings().getUserAgentString());

        // Each override just defers to super, so alerts, console output and progress keep the
        // default WebChromeClient behavior.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            //查看Webview加载网页进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        NBSWebLoadInstrument.loadUrl(webView, webUrl);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                // Same rule as onBackPressed: go back one step in the page history while there is
                // one, otherwise close the activity.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Every override here except the String form of shouldOverrideUrlLoading simply defers to
        // super.
        NBSWebLoadInstrument.setWebViewClient(webView, new NBSWebViewClient() {

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String host = Uri.parse(url).getHost();
                if (host != null && webUrl != null && host.equals(Uri.parse(webUrl).getHost())) {
                    NBSWebLoadInstrument.loadUrl(view, url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // No installed app accepts the link, so it is logged and the current page
                        // stays as it is.
                        Log.d("qiaobao", "no activity for " + url);
                    }
                }
                // Returning true stops the WebView from loading the url on its own: same-host
                // links were already loaded explicitly above, and others were handed off.
                return true; //返回定本页面加载链接
            }
        });

    }

    /**
     * Mirrors the back icon, so the system back key also walks the page history before leaving the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Page JavaScript calls these methods on a WebView background thread rather than the main
     * thread, so each one posts its work with runOnUiThread before it touches views or starts
     * activities.
     */
    private class JsBridge {

        public JsBridge() {
        }

        @JavascriptInterface
        public void book(final String bookId, final String url) {
            runOnUiThread(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    Uri uri = Uri.parse(url);
                    // Only a web address goes out, and only to a browser: the page may not start other apps.
                    if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // CATEGORY_BROWSABLE limits the match to activities that declare they can
                        // be opened from a link.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        startActivity(intent); //启动浏览器
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }

        @JavascriptInterface
        public void getshare(final String type, final String url, final String img, final String title, final String id) {
            runOnUiThread(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    shareTitle = title;
                    shareSource = "示例资讯";
                    shareImage = img;
                    shareUrl = url;
                    shareButton.setVisibility(View.VISIBLE);
                    shareId = id;
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }

        @JavascriptInterface
        public void goToDetail(final String detailId, final String detailType) {
            runOnUiThread(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }

    }

    /**
     * The lifecycle overrides bracket the super call with monitoring begin and end calls so the
     * measured span covers the superclass work; onStop records only before calling super.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The touch is only recorded; dispatch and its result are left to the superclass
        // unchanged.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle bundle) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // The key code is recorded before normal handling, and the result comes from the
        // superclass as usual.
        NBSActionInstrumentation.onKeyDownAction(i);
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
