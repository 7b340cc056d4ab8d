/*
 * A WebView that, in every constructor, applies a fixed set of settings and installs a client that
 * keeps all link navigation inside this view. It also reports vertical scroll movement to an
 * optional listener. When the shared login state holds a logged-in user at construction time, the
 * user's token is appended to the user agent, so pages loaded here receive it with each request.
 * The user agent is not updated if the login changes after the view is built.
 */
package com.bribevan.huaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ActionMode;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bribevan.huaren.api.entity.LoginDataEntity;
import com.bribevan.huaren.app.LoginState;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.util.ArrayList;
import java.util.List;

public class ScrollWebView extends WebView {
    TextView titleView;
    private ActionMode actionMode;
    private int scrollThreshold = 10;
    /**
     * Public, and also set through setListener; while it is null, scrolling reports nothing.
     */
    public ScrollListener listener;
    private List<String> history = new ArrayList<>();

    public interface ScrollListener{
        void onScrollUp();
        void onScrollDown();
        void onScrolled(int y);
    }
    public ScrollWebView(@NonNull Context context) {
        super(context);
        configureSettings(context);
        setWebViewClient(webViewClient);
    }

    /**
     * Called by every constructor before setWebViewClient, so all settings are in place before the
     * first load.
     */
    private void configureSettings(Context context) {
        WebSettings settings = getSettings();
        // 启用JavaScript，如果需要的话
        settings.setJavaScriptEnabled(true);
        // 启用自动打开JavaScript窗口，如果需要的话
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true); // 设置允许访问文件数据

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置可视窗口超出页面大小时，允许缩放
        settings.setSupportZoom(true);
        // 启用内置的缩放控件，如果需要的话
        settings.setBuiltInZoomControls(true);

        // 启用宽屏模式，如果需要的话
        settings.setUseWideViewPort(true);
        // 设置支持多窗口，如果需要的话
        settings.setSupportMultipleWindows(true);
        // 设置DOM存储可用，如果需要的话
        settings.setDomStorageEnabled(true);
        // 设置地理位置可用，如果需要的话
        settings.setGeolocationEnabled(true);
        // 设置默认的文本大小
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        // 设置插件可用，如果需要的话
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // 设置缓存模式，如果需要的话
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        // Lets a page served over https still load http images and scripts.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//支持http和https

        // 获取userAgent
        String userAgent = settings.getUserAgentString();
        // Read once here, so a later login or logout leaves this instance's user agent as it was
        // built.
        LoginDataEntity loginDataEntity = (LoginDataEntity) LoginState.getInstance().getLoginData();
        if (loginDataEntity != null && loginDataEntity.isLogin()) {
            // 已登录时在userAgent中附加用户token
            settings.setUserAgentString(userAgent + "&hrUserToken=" + loginDataEntity.getId_token());
        }
        settings.setLoadsImagesAutomatically(true); // 加载图像
        // Logs the user agent as read before the token was appended, not the value finally set.
        Log.e("ScrollWebView",userAgent);

    }
    public ScrollWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        configureSettings(context); // 初始化配置
        setWebViewClient(webViewClient);
    }

    public ScrollWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureSettings(context);
        setWebViewClient(webViewClient);
    }

    public ScrollWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        configureSettings(context);
        setWebViewClient(webViewClient);
    }


    /**
     * Field initializers run after super() and before the rest of each constructor body, so this
     * client already exists when the constructors pass it to setWebViewClient.
     */
    private WebViewClient webViewClient = new NBSWebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // For any non-null view the instrumented loadUrl branch is taken. Returning true tells
            // the WebView that the client handled the URL itself, so the link opens in this same
            // view.
            if(!(view instanceof View)){
                view.loadUrl(url);
            }
            else {
                NBSWebLoadInstrument.loadUrl(view, url);
            }
            return true;
        }
    };
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(listener!=null){
            // Each direction needs a change of at least 2 px. For example, oldt=97 and t=100 gives
            // 3 and fires onScrollUp, while a 1 px move fires neither callback; onScrolled still
            // gets t.
            if(t-oldt>=2){ //上滑
                listener.onScrollUp();
            }
            if(oldt-t>=2){ //下滑
                listener.onScrollDown();
            }
            listener.onScrolled(t);
        }
    }

    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }

}
