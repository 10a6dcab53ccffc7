// Stand-in for the Umeng share SDK, which is not served by any registry: keeps the keys given for each platform.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public final class PlatformConfig {

    private static final Map<SHARE_MEDIA, String[]> KEYS = new EnumMap<>(SHARE_MEDIA.class);

    private PlatformConfig() {
    }

    public static synchronized void setWeixin(String id, String secret) {
        KEYS.put(SHARE_MEDIA.WEIXIN, new String[] { id, secret });
        KEYS.put(SHARE_MEDIA.WEIXIN_CIRCLE, new String[] { id, secret });
    }

    public static synchronized void setQQZone(String id, String key) {
        KEYS.put(SHARE_MEDIA.QQ, new String[] { id, key });
        KEYS.put(SHARE_MEDIA.QZONE, new String[] { id, key });
    }

    public static synchronized void setSinaWeibo(String key, String secret, String url) {
        KEYS.put(SHARE_MEDIA.SINA, new String[] { key, secret, url });
    }
}
