/*
 * Receives JPush callbacks. Custom messages are passed to handleCustomMessage after the superclass
 * has handled them, and notification arrival and opening go to the superclass only.
 */
package com.bribevan.qiaob.utils;

import android.content.Context;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

public class MyJpushReceiver extends JPushMessageReceiver {
    /**
     * 消息的种类
     */
    private final int messageType = 1;

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        // Called after super, so a subclass override of this hook runs once the default handling
        // has finished. Here the hook does nothing.
        handleCustomMessage(context, customMessage);
    }

    public void handleCustomMessage(Context context, CustomMessage customMessage){
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        // Only delegates, so arrival gets the default handling.
        super.onNotifyMessageArrived(context, notificationMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
    }
}
