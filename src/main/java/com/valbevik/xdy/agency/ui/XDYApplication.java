package com.valbevik.xdy.agency.ui;

import android.app.Application;

import com.valbevik.xdy.agency.platforms.umeng.UmengShare;

import org.litepal.LitePal;

/**
 * The application: LitePal's context, the share keys and the app's folder.
 */
public class XDYApplication extends Application {
    /**
     * The app's writable folder, ending in "/".
     */
    public static String dirPath;
    private static XDYApplication instance;

    public static XDYApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        dirPath = getExternalFilesDir(null).getAbsolutePath() + "/";
        LitePal.initialize(this);
        UmengShare.initSharePlat(this);
    }
}
