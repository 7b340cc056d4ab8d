package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * Stand-in for the JPush SDK's message receiver (push service, not rebuilt). deliver broadcasts a
 * message to the app's receivers of the actions below (declared in the manifest), and onReceive
 * hands it to the matching callback, as the service does with what its server pushes.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "cn.jpush.android.stand_in.MESSAGE";
    public static final String ACTION_NOTIFICATION_ARRIVED = "cn.jpush.android.stand_in.NOTIFICATION_ARRIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.stand_in.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "message";

    public static void deliver(Context context, CustomMessage message) {
        send(context, new Intent(ACTION_MESSAGE).putExtra(EXTRA_MESSAGE, message));
    }

    public static void deliver(Context context, NotificationMessage message, boolean opened) {
        send(context, new Intent(opened ? ACTION_NOTIFICATION_OPENED : ACTION_NOTIFICATION_ARRIVED)
                .putExtra(EXTRA_MESSAGE, message));
    }

    private static void send(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, (CustomMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
        } else if (ACTION_NOTIFICATION_ARRIVED.equals(action)) {
            onNotifyMessageArrived(context, (NotificationMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
        } else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
            onNotifyMessageOpened(context, (NotificationMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
        }
    }

    public void onMessage(Context context, CustomMessage message) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}
