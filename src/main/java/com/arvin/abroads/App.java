/*
 * Application subclass whose onCreate stores itself as the static instance behind getInstance and
 * getContext and fills appVersion from the package. If the stored consent flag is set, onCreate
 * also runs the consent-gated setup; otherwise that setup waits for an explicit call to
 * initAfterPrivacyConsent. getProxy lazily builds one shared video cache proxy.
 */
package com.arvin.abroads;

import android.app.Application;
import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.bribevan.huaren.utils.PreferenceUtils;
import com.bribevan.qiaob.utils.DeviceInfo;
import com.danikula.videocache.HttpProxyCacheServer;

/**
 * The application: holds the app-wide context and the version values the request headers send,
 * the video cache proxy the players stream through, and starts the SDKs that may only run once the
 * user has agreed to the privacy policy.
 */
public class App extends Application {
    public static String appVersion = "";
    public static int apiVersion = 1;
    public static String osName = "android";

    private static App instance;
    private static HttpProxyCacheServer proxy;

    public static App getInstance() {
        return instance;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return instance;
    }

    /** The one video cache proxy of the app. */
    public static HttpProxyCacheServer getProxy(Context context) {
        // Created on the first call only, and later calls return it whatever context they pass. It
        // keeps the application context, so no activity is held.
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(context.getApplicationContext());
        }
        return proxy;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appVersion = DeviceInfo.getVersionName(this);
        // The splash screen asks once; after that every start may set up what waits for consent.
        if (PreferenceUtils.getInstance().getBoolean("policy_agreement_ok", false)) {
            initAfterPrivacyConsent();
        }
    }

    /**
     * Sets up what the privacy policy's consent gates: the location SDK refuses to locate (the
     * city picker) until it is told the policy was shown and agreed to.
     */
    public void initAfterPrivacyConsent() {
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);
    }
}
