package cn.jpush.android.api;

import java.io.Serializable;

/** Stand-in for the JPush SDK's custom (in-app) message (push service, not rebuilt). */
public class CustomMessage implements Serializable {
    public String messageId;
    public String title;
    public String message;
    public String extra;
}
