package com.networkbench.agent.impl.instrumentation;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for the Tingyun (NetworkBench) APM agent's WebView hooks: each passes the call on to the
 * WebView, and nothing is recorded.
 */
public final class NBSWebLoadInstrument {
    private NBSWebLoadInstrument() {
    }

    public static void loadUrl(View view, String url) {
        if (view instanceof WebView) {
            ((WebView) view).loadUrl(url);
        }
    }

    public static void setWebViewClient(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }
}
