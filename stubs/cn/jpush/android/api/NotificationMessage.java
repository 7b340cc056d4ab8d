package cn.jpush.android.api;

import java.io.Serializable;

/** Stand-in for the JPush SDK's notification message (push service, not rebuilt). */
public class NotificationMessage implements Serializable {
    public String msgId;
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
}
