package com.cydarex.playsdk;

import android.os.Handler;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ConcurrentHashMap;

public class ProLoadUrl {
    /**
     * The key is getUrlKey of the parsed URL; the value is toUrlValue for the IP the socket
     * reached.
     */
    static private ConcurrentHashMap<String, String> hostCacheMap = new ConcurrentHashMap<String, String>();
    static private ConcurrentHashMap<String, String> connectStateMap = new ConcurrentHashMap<String, String>();

    /**
     * Created without a Looper argument, so this class must first be loaded on a thread that has
     * one, such as the main thread.
     */
    static private final Handler handler = new Handler();
    static private Runnable runnable = new Runnable(){
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        public void run(){
            NBSRunnableInstrumentation.preRunMethod(this);
            for (String key : hostCacheMap.keySet()) {
                QLog.d("updata key:string=%s", key);
                ChinaCenterUrl cenUrl = new ChinaCenterUrl();
                // Each key came from getUrlKey of a URL that already parsed, so parsing it again
                // yields the same protocol, host and port.
                cenUrl.parse(key);
                getInetAddress(cenUrl, true);
                QLog.d("updata value:hostCacheMap.get(mapKey)=%s ", hostCacheMap.get(key));
            }
            QLog.d("update hostCacheMap");
            // Reposts itself, so the refresh repeats until removeTimer is called.
            handler.postDelayed(this, 10*60*1000);
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    };

    private static void getInetAddress(final ChinaCenterUrl url, boolean isForceGain) {
        QLog.d("getInetAddress() -> url=%s", url);
        final String urlKey = url.getUrlKey();
        // Without force, a cached key is not resolved again; the timer passes true so that entries
        // are refreshed.
        if (!isForceGain && hostCacheMap.containsKey(urlKey)) {
            QLog.d("already cache IP: url=%s,isForceGain=%b", url, isForceGain);
            return;
        }
        connectStateMap.put(urlKey, "connecting");

        Runnable gainIpTask = new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                Socket socket = null;
                try {
                    // Resolves the host name and blocks until the connection succeeds or fails;
                    // the timeout set next applies only to reads.
                    socket = new Socket(url.getHost(), url.getPort());
                    socket.setSoTimeout(3000);

                    // Only a connected socket updates the cache. On IOException the in-flight mark
                    // is dropped and any older cache entry stays.
                    if (socket.isConnected()) {
                        String hostAdress = socket.getInetAddress().getHostAddress();
                        socket.close();
                        String urlValue = url.toUrlValue(hostAdress);
                        connectStateMap.remove(urlKey);
                        hostCacheMap.put(urlKey, urlValue);
                        QLog.d("urlKey=%s, urlValue=%s", urlKey, urlValue);
                    }
                } catch (IOException e) {
                    QLog.e(e);
                    connectStateMap.remove(urlKey);
                    PlaySdkUtils.closeSocket(socket);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        };
        // Each lookup runs on its own new thread, so callers return immediately.
        new Thread(gainIpTask).start();
        return;
    }

    static public String getProLoadUrl(String path) {
        ChinaCenterUrl cenUrl = new ChinaCenterUrl();
        boolean ret = cenUrl.parse(path);
        if (!ret) {
            QLog.d("url %s not match chinacenter url", path);
            return path;
        }
        String pathKey = cenUrl.getUrlKey();
        String pathValue = hostCacheMap.get(pathKey);
        if (pathValue != null && !pathValue.isEmpty()){
            String newUrl = path.replace(pathKey, pathValue);
            QLog.d("newUrl=%s", newUrl);
            return newUrl;
        }
        getInetAddress(cenUrl, false);
        return path;
    }
    static public boolean setProLoadUrl(String path, boolean forceGain) {
        ChinaCenterUrl cenUrl = new ChinaCenterUrl();
        boolean ret = cenUrl.parse(path);
        if (!ret) {
            QLog.w("url %s not match chinacenter url", path);
            return false;
        }
        QLog.d(cenUrl);
        String pathKey = cenUrl.getUrlKey();
        // Avoids starting a second thread for a key whose lookup is still running; getProLoadUrl
        // does not make this check.
        if(connectStateMap.containsKey(pathKey)){
            QLog.d("connecting");
        } else {
            getInetAddress(cenUrl, forceGain);
        }
        return true;
    }
    public static void setTimer(){
        handler.postDelayed(runnable, 10*60*1000);
    }
    public static void removeTimer(){
        handler.removeCallbacks(runnable);
    }
}
