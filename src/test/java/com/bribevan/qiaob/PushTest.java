/*
 * Feeds a JPush custom message and then a notification message to JPushMessageReceiver.deliver,
 * and checks what the app posts and starts. The main looper is idled after each step so that
 * posted work has run before the assertions. Only the notification message posts a notification,
 * and only sending its content intent opens SplashActivity.
 */
package com.bribevan.qiaob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void pushedNotificationShowsAndTapOpensTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // An in-app message names no notification: the receiver's hook shows and opens nothing.
        CustomMessage custom = new CustomMessage();
        custom.message = "hello";
        JPushMessageReceiver.deliver(app, custom);
        // Runs whatever the delivery posted to the main thread before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).size());
        assertNull(shadowOf(app).getNextStartedActivity());

        NotificationMessage message = new NotificationMessage();
        // The id 7 is the key used later to look up the posted notification.
        message.notificationId = 7;
        message.notificationTitle = "新闻";
        message.notificationContent = "今日要闻";
        JPushMessageReceiver.deliver(app, message, false);
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf(manager).getNotification(7);
        assertEquals("今日要闻", shadowOf(shown).getContentText());
        // Posting a notification does not start an activity by itself.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Firing the notification's content intent stands in for a tap; the activity it starts is
        // SplashActivity.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.bribevan.qiaob.activity.SplashActivity", opened.getComponent().getClassName());
    }
}
