/*
 * Shows an event page inside a WebView under a custom title bar, with a loading, content and error
 * overlay from MultiStatePage. start() packs a "url" and a "title" extra, handleIntentExtras reads
 * them back, and initListener binds the views and wraps webView in statePage. initData then asks
 * the API service for the page address that matches url, and on success loadWebPage sets up the
 * WebView and loads that address, while a failure shows the error state whose retry reruns
 * initData. When each page finishes, an injected script reports the page's share link to LocalObj,
 * which shows or hides shareIcon. initListener must run before initData because initData and
 * loadWebPage use statePage and webView.
 */
package com.bribevan.huaren.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources.ResourceIds;

import com.bribevan.huaren.api.ResultMapper;
import com.bribevan.huaren.api.RetrofitClient;
import com.bribevan.huaren.base.BaseActivity;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePage;
import com.bribevan.huaren.view.muliteStatePage.MultiStatePageHelper;
import com.bribevan.huaren.view.muliteStatePage.OnRetryListener;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 活动页
 */
@NBSInstrumented
public class EventActivity extends BaseActivity {

    private ImageView backButton;
    private RelativeLayout titleBar;
    private ImageView rightIcon;
    private FrameLayout containerLayout;
    private ImageView shareIcon;
    private ImageView favoriteIcon;
    private ImageView moreIcon;
    private MultiStatePage statePage;
    /**
     * Only read in initListener, where false keeps rightIcon gone; nothing in this class sets it
     * to true.
     */
    private boolean showRightIcon=false;
    private String title;
    /**
     * Holds the request parameter from the launching intent, which is handed to getEventUrl; the
     * address actually shown in the WebView is the one that call returns.
     */
    private String url;
    private String subtitle;

    private TextView titleText;
    private WebView webView;//h5

    /**
     * The extra keys "url" and "title" must match the ones handleIntentExtras reads, or the
     * activity gets null values.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, EventActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Reassigned on every loadWebPage call, which happens again after each successful retry.
     */
    private WebSettings webSettings;

    @SuppressLint({"NewApi", "AddJavascriptInterface", "JavascriptInterface"})
    private void loadWebPage(final String url) {
        // A null or empty address does nothing, so statePage stays in the loading state that
        // initData set.
        if (!TextUtils.isEmpty(url)){
            // Runs before the settings below so that its image and mixed-content settings are in
            // place when the page starts to load.
            configureWebView();
            webSettings = webView.getSettings();

            /**是否支持本地存储。*/
            webSettings.setDomStorageEnabled(true);

            /**是否显示缩放控件*/
            webSettings.setDisplayZoomControls(false);

            webSettings.setUseWideViewPort(true);

            /**网页是否支持缩放*/
            webSettings.setSupportZoom(true);

            /**是否显示缩放控件*/
            webSettings.setBuiltInZoomControls(true);

            /**表示WebView的大小是否适应屏幕，当页面的宽小于WebView宽时，将页面放大至适应；当页面的宽大于WebView宽度时，将页面缩小至适应*/
            webSettings.setUseWideViewPort(true);

            /**缩放至屏幕的大小*/
            webSettings.setLoadWithOverviewMode(true);

            /**支持js*/
            webSettings.setJavaScriptEnabled(true);

            /**缓存模式*/
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            // The page script run in onPageFinished hands its share link to window.local_obj.
            webView.addJavascriptInterface(new LocalObj(), "local_obj");

            // A new client is built on each call; it captures the url parameter of this method
            // (the returned address, not the field), which shouldOverrideUrlLoading compares
            // against.
            NBSWebViewClient nbsWebViewClient = new NBSWebViewClient() {

                @Override
                public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                    super.onPageStarted(webView, s, bitmap);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view,url);
                    //加载完成自动加载图片
                    if (!webView.getSettings().getLoadsImagesAutomatically()) {
                        // configureWebView already turned automatic image loading on, so this
                        // branch runs only if the setting was switched off between the load and
                        // the finish.
                        webView.getSettings().setLoadsImagesAutomatically(true);
                    }


                    // view is a WebView and so always a View, which makes the instrumented call in
                    // the else branch the one taken.
                    if(!(view instanceof View)){
                        // Reads the content attribute of the element with id duiba-share-url and
                        // passes it to window.local_obj.getShareData (LocalObj, registered in
                        // loadWebPage). An empty string is passed when the element is absent.
                        view.loadUrl("javascript:var obj = document.getElementById(\"duiba-share-url\"); if(obj == undefined){window.local_obj.getShareData(\"\");}else{window.local_obj.getShareData(obj.getAttribute(\"content\"));};");
                    }
                    else{
                        // Runs after every finished page, including pages reached through
                        // shouldOverrideUrlLoading, so the share icon follows the page now shown.
                        NBSWebLoadInstrument.loadUrl(view,"javascript:var obj = document.getElementById(\"duiba-share-url\"); if(obj == undefined){window.local_obj.getShareData(\"\");}else{window.local_obj.getShareData(obj.getAttribute(\"content\"));};");
                    }
                }

                @Override
                public void onReceivedError(WebView webView, WebResourceRequest

                        webResourceRequest, WebResourceError webResourceError) {
                    super.onReceivedError(webView, webResourceRequest,
                            webResourceError);
                }

                // 只有与初始地址不同的链接才在当前WebView中加载
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String requestUrl) {
                    // Returning true in every case stops WebView's own navigation: an address that
                    // differs from the first one is loaded by hand, while a request for the first
                    // address itself is not loaded again and the current page stays.
                    if(!url.equals(requestUrl)){
                        if(!(webView instanceof View)){
                            webView.loadUrl(requestUrl);
                        }else{
                            NBSWebLoadInstrument.loadUrl(webView, requestUrl);
                        }
                    }
                    return true;
                }
            };
            // For a non-null webView this test is true, so the client is set through
            // NBSWebLoadInstrument.
            if(!(webView instanceof WebView)){
                webView.setWebViewClient(nbsWebViewClient);
            } else{
                NBSWebLoadInstrument.setWebViewClient(webView, nbsWebViewClient);
            }
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // Content is revealed at progress 91 to 100, without waiting for
                    // onPageFinished, so the overlay may go away before the share script has run.
                    if (newProgress > 90){
                        statePage.showContent();
                    }
                }
            });

            //在activity中加载url
            if(!(webView instanceof WebView)){
                // Loading starts only after both clients are set, so the first callbacks of this
                // load reach them.
                webView.loadUrl(url);
            } else{
                NBSWebLoadInstrument.loadUrl(webView, url);
            }
        }
    }

    @Override
    protected void initListener() {

        // Views are bound here, and the code that follows in this method, together with initData
        // and loadWebPage, expects them to be non-null.
        titleBar = findViewById(ResourceIds.DrawableIds2.title_layout);
        backButton = findViewById(ResourceIds.DrawableIds2.back_button);
        rightIcon = findViewById(ResourceIds.DrawableIds2.right_icon);
        rightIcon.setVisibility(showRightIcon ? View.VISIBLE : View.GONE);
        titleText = findViewById(ResourceIds.DrawableIds2.title_text);
        webView = findViewById(ResourceIds.DrawableIds2.web_view);
        // Sets the colour shown behind the page before the content has drawn.
        webView.setBackgroundColor(getResources().getColor(ResourceIds.Color.web_background));
        containerLayout= findViewById(ResourceIds.DrawableIds2.container_layout);
        shareIcon = findViewById(ResourceIds.DrawableIds2.share_icon);
        favoriteIcon = findViewById(ResourceIds.DrawableIds2.favorite_icon);
        moreIcon= findViewById(ResourceIds.DrawableIds2.more_icon);

        //取消状态栏颜色，黑字
        ImmersionBar.with(this)
                .transparentStatusBar() // 透明状态栏
                .statusBarDarkFont(true)    // 深色模式
                .init();

        titleText.setText(title);
        // Retry calls initData again, which shows loading and fetches the address once more; each
        // later success runs loadWebPage again and installs a new interface object and new
        // clients.
        statePage = MultiStatePageHelper.bind(webView, new OnRetryListener() {
            @Override
            public void onRetry(MultiStatePage multiStatePage) {
                initData();
            }
        });
    }

    /** window.local_obj of the event page: the share icon shows once the page names a share link. */
    private class LocalObj {
        @JavascriptInterface
        public void getShareData(final String shareUrl) {
            // JavaScript interface methods are called on a WebView background thread, so the view
            // change is posted to the UI thread; an empty string from the script hides the icon,
            // and any non-empty content shows it.
            runOnUiThread(() -> shareIcon.setVisibility(TextUtils.isEmpty(shareUrl) ? View.GONE : View.VISIBLE));
        }
    }

    public void configureWebView() {
        webView.getSettings().setLoadsImagesAutomatically(true);
        // This is a static switch, so it applies to every WebView in the process and not only to
        // this one.
        WebView.setWebContentsDebuggingEnabled(false);
        // Lets an HTTPS page load HTTP subresources without blocking them; the constant and the
        // setter need API 21, which the NewApi suppression on loadWebPage covers.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 如果webview可以后退 则 后退网页 如果不能回退则结束我们的activity
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                this.finish();
            }
            // Returning true consumes the back key so the default handling does not also finish
            // the activity.
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_MENU) { // MENU键
            // The menu key is consumed and does nothing.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void handleIntentExtras(Bundle intent) {
        // A missing extra gives null here, and that null is then passed to getEventUrl.
        url = intent.getString("url");
        title = intent.getString("title");
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData() {
        statePage.showLoading();
        // ResultMapper turns the API response into the address string; bindUntilEvent(DESTROY)
        // drops the result after the activity is destroyed so the callbacks do not touch its
        // views; the request runs on the io scheduler and the callbacks run on the main thread
        // because both of them change views.
        RetrofitClient.getInstance().getApiService().getEventUrl(url)
                .map(new ResultMapper<>())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // An empty address goes through loadWebPage without effect and leaves the
                        // loading state on screen.
                        loadWebPage(s);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error from the request or from ResultMapper ends here and shows the
                        // error state with retry.
                        statePage.showError();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.String.activity_event;
    }

    @Override
    protected void initView() {
        // Closes the activity at once, without going back through the WebView history the way the
        // back key does.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public View getTitleBarView() {
        // Returns null; this screen's title bar is the titleBar layout bound in initListener,
        // which is not handed to the base class.
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event){
        // Each lifecycle and input override wraps its super call in the NBS begin and end hooks,
        // so the library can time that step.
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
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // onStop has a single hook, called before super rather than around it.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
