package com.umeng.socialize.bean;

import java.util.Locale;

/** Stand-in for the UMeng Share SDK's platform list (share service, not rebuilt). */
public enum SHARE_MEDIA {
    QQ,
    QZONE,
    SINA,
    WEIXIN,
    WEIXIN_CIRCLE;

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
