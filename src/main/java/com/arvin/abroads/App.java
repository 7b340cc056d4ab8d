package com.arvin.abroads;

import android.app.Application;
import android.content.Context;

import com.bribevan.qiaob.utils.DeviceInfo;

/**
 * The application: holds the app-wide context and the version values the request headers send.
 */
public class App extends Application {
    public static String appVersion = "";
    public static int apiVersion = 1;
    public static String osName = "android";

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * The video cache proxy the players stream through. No cache library is served, so its plainest
     * form hands back the source URL and the player streams it directly.
     */
    public static VideoProxy getProxy(Context context) {
        return VideoProxy.INSTANCE;
    }

    public static class VideoProxy {
        static final VideoProxy INSTANCE = new VideoProxy();

        public String getProxyUrl(String url) {
            return url;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appVersion = DeviceInfo.getVersionName(this);
    }
}
