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

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appVersion = DeviceInfo.getVersionName(this);
    }
}
