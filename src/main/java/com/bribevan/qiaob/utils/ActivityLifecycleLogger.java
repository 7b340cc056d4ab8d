/*
 * Writes one log line for each Activity lifecycle callback through LogUtils.logLong, once it is
 * registered on an Application as its lifecycle callbacks. Each line holds a marker, the callback
 * name, a fixed number from 1 to 7, and the activity's package name joined straight onto its local
 * class name. It keeps no state between calls.
 */
package com.bribevan.qiaob.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity生命周期日志
 */
public class ActivityLifecycleLogger  implements Application.ActivityLifecycleCallbacks  {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Package and class name are joined with no separator, so "com.example" and
        // "ui.MainActivity" print as "com.exampleui.MainActivity".
        LogUtils.logLong("---------------------> onActivityCreated  1  "+activity.getPackageName()+activity.getLocalClassName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LogUtils.logLong("---------------------> onActivityStarted  2  "+activity.getPackageName()+activity.getLocalClassName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtils.logLong("---------------------> onActivityResumed  3  "+activity.getPackageName()+activity.getLocalClassName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtils.logLong("---------------------> onActivityPaused  4  "+activity.getPackageName()+activity.getLocalClassName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtils.logLong("---------------------> onActivityStopped  5  "+activity.getPackageName()+activity.getLocalClassName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // The numbers label the callbacks and do not promise an order. Depending on the platform
        // version, this callback (6) can arrive before or after onActivityStopped (5).
        LogUtils.logLong("---------------------> onActivitySaveInstanceState  6  "+activity.getPackageName()+activity.getLocalClassName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtils.logLong("---------------------> onActivityDestroyed  7  "+activity.getPackageName()+activity.getLocalClassName());
    }
}
