package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

/** Stand-in for the Tingyun (NetworkBench) APM agent's timing WebViewClient: a plain WebViewClient. */
public class NBSWebViewClient extends WebViewClient {
}
