/*
 * Receives a link opened from a web page, forwards the user to the matching screen of the app,
 * then closes itself. onCreate calls routeIntent, which reads the "type" query parameter of the
 * intent's data URI; "mini_video" selects MiniVideoActivity, and any other value selects nothing.
 * Whether the app is already running, judged by AppRunningUtils together with a non-empty activity
 * stack, decides two things. With a target, it decides whether the target starts directly or
 * behind SplashActivity. Without one, it decides whether MainActivityV2 opens at all. parseQuery
 * is a separate static helper that turns the part after "//" into a key-value map.
 */
package com.bribevan.huaren.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import androidx.annotation.Nullable;

import com.bribevan.huaren.base.ActivityStackManager;
import com.bribevan.huaren.utils.AppRunningUtils;
import com.bribevan.qiaob.activity.SplashActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;

/**
 * Marks the class for the NBS agent. The manual NBSAppInstrumentation calls in the lifecycle
 * methods report create, start, resume, restart and stop.
 */
@NBSInstrumented

/**
 * WEB页进入APP时中间跳转页
 * */
public class WebToAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        routeIntent();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 获取url中//后面以&分隔的键值对,封装到HashMap中
     *
     * @param queryStr 含有参数的url
     */

    public static HashMap parseQuery(String queryStr) {

        HashMap m = new HashMap();

        String q = queryStr.trim();
        String[] arrSplit = q.split("//", 2);
        if (arrSplit.length > 1 && arrSplit[1] != null && arrSplit[1].contains("&")) {
            arrSplit = arrSplit[1].split("&");
            if (arrSplit.length > 0) {
                for (String strSplit : arrSplit) {
                    String[] arrSplitEqual = null;
                    arrSplitEqual = strSplit.split("=");
                    // Pairs without a value, such as "d=" or "d", are skipped. "c=1=2" keeps only
                    // c=1, and a repeated key keeps its last value.
                    if (arrSplitEqual.length > 1) {
                        m.put(arrSplitEqual[0], arrSplitEqual[1]);
                    }
                }
            }
        }

        return m;

    }


    /***
     * webToApp路由分发
     */

    private void routeIntent() {


        Intent intent = getIntent();
        Intent resultIntent = null;
        // Read once before routing. Both branches below combine it with the activity stack check,
        // so a running app with no tracked activities is handled like a cold start.
        boolean isAppRunning = AppRunningUtils.isAppRunning(this);


        if (intent != null) {

            Uri data = intent.getData();

            if (data != null) {
                // Only the type parameter is read; a URI without it yields null and so no target.
                String typeValue = data.getQueryParameter("type");//type的参数值是mini_video
                if ("mini_video".equals(typeValue)){//短视频页面
                    resultIntent = new Intent(WebToAppActivity.this,MiniVideoActivity.class);
                }


            }

            if (resultIntent == null) {
                //路由无分发的
                //如果APP已运行,直接退出,如果APP未运行,进APP首页

                if (!isAppRunning ||  ActivityStackManager.getInstance().getActivityStack().empty()) {
                    Intent appIntent = new Intent(WebToAppActivity.this, MainActivityV2.class);
                    startActivity(appIntent);
                }

            } else {
                Log.d("isAppRunning:", "resultIntent \uff01= null");

                //路由可分发的,如果APP已开启,直接进入目标页面即可,如果未开启,则进入首页后再进入目标页
                if (isAppRunning && !ActivityStackManager.getInstance().getActivityStack().empty()) {
                    Log.d("isAppRunning:","true");
                    startActivity(resultIntent);

                } else {
                    Log.d("isAppRunning:","false");
                    Intent appIntent2 = new Intent(WebToAppActivity.this, SplashActivity.class);
                    // Cold start: both are launched together, with SplashActivity first and the
                    // target on top, so the target is shown with the splash entry beneath it.
                    startActivities(new Intent[]{appIntent2, resultIntent});
                }


            }


            // Reached in every routed case, so this pass-through screen never stays open after
            // forwarding.
            finish();
        }


    }

    /**
     * This and the overrides below only notify the NBS instrumentation agent around the normal
     * framework calls.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);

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
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
