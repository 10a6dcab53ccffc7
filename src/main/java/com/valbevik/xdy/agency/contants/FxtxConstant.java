/*
 * Holds the share platforms' app ids, keys and secrets as string constants, plus SINA_URL, an
 * address for the Sina platform; being compile-time constants, they are copied into classes using
 * them.
 */
package com.valbevik.xdy.agency.contants;

/**
 * Keys of the share platforms.
 */
public class FxtxConstant {
    public static final String WEIXIN_SECRET = "wx_app_secret";
    public static final String QQ_APPID = "qq_app_id";
    public static final String QQ_APPKEY = "qq_app_key";
    public static final String SINA = "sina_app_key";
    public static final String SINA_APPSECRET = "sina_app_secret";
    public static final String SINA_URL = "http://sns.whalecloud.com";
}
