// Umeng share stand-in: keeps the keys given for each platform.
package com.umeng.socialize;

public class PlatformConfig {

    public static String[] weixin, qqZone, sinaWeibo;

    public static void setWeixin(String id, String secret) {
        weixin = new String[] { id, secret };
    }

    public static void setQQZone(String id, String key) {
        qqZone = new String[] { id, key };
    }

    public static void setSinaWeibo(String key, String secret, String url) {
        sinaWeibo = new String[] { key, secret, url };
    }
}
