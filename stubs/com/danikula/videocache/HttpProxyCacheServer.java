package com.danikula.videocache;

import android.content.Context;

/**
 * Stand-in for AndroidVideoCache's HttpProxyCacheServer (the library is not served here). The real
 * one is a local proxy that caches what the player streams; this one hands each URL on unchanged,
 * so the player streams straight from the source and nothing is cached.
 */
public class HttpProxyCacheServer {

    /**
     * The library's constructor opens a server socket on the local host and starts the proxy's
     * thread, but this one does nothing, so no server runs.
     */
    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
