/*
 * Only three callbacks exist here, while the JPush SDK's receiver also reports registration,
 * connection, and alias or tag results; messages come only from deliver, within the app's own
 * package, never from a push server.
 */
package cn.jpush.android.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * Stand-in for the JPush SDK's message receiver (push service, not rebuilt). deliver broadcasts a
 * message to the app's receivers of the actions below (declared in the manifest), and onReceive
 * hands it to the matching callback, as the service does with what its server pushes: an arrived
 * notification is shown first, tapping it delivers it as opened, and an opened one opens the app's
 * launch screen unless the app's receiver overrides onNotifyMessageOpened without calling super.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "cn.jpush.android.stand_in.MESSAGE";
    public static final String ACTION_NOTIFICATION_ARRIVED = "cn.jpush.android.stand_in.NOTIFICATION_ARRIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.stand_in.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "message";
    private static final String CHANNEL = "jpush";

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
            NotificationMessage message = (NotificationMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
            show(context, message);
            onNotifyMessageArrived(context, message);
        } else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
            onNotifyMessageOpened(context, (NotificationMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
        }
    }

    private static void show(Context context, NotificationMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent tap = new Intent(ACTION_NOTIFICATION_OPENED).setPackage(context.getPackageName())
                .putExtra(EXTRA_MESSAGE, message);
        PendingIntent open = PendingIntent.getBroadcast(context, message.notificationId, tap,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(message.notificationId, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(message.notificationTitle)
                .setContentText(message.notificationContent)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }

    public void onMessage(Context context, CustomMessage message) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
