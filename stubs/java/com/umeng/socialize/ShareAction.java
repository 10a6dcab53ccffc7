// Stand-in for the Umeng share SDK, which is not served by any registry: a share board shown as an
// AlertDialog, and a share handed to the platform's app through an ACTION_SEND intent.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list == null ? new SHARE_MEDIA[0] : list.clone();
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    /** Shows the display list in a dialog; a tap passes the chosen platform to the board listener. */
    public void open() {
        final SHARE_MEDIA[] list = displayList;
        final ShareBoardlistener listener = boardListener;
        String[] labels = new String[list.length];
        for (int i = 0; i < list.length; i++) {
            labels[i] = list[i].name();
        }
        new AlertDialog.Builder(activity)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onclick(new SnsPlatform(list[which]), list[which]);
                        }
                    }
                })
                .show();
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Sends "title url" as plain text to the platform's app. Reports onError when that app is not
     * installed or does not take the intent, otherwise onResult once the intent is started.
     */
    public void share() {
        if (platform == null) {
            throw new IllegalStateException("setPlatform was not called");
        }
        UMShareListener listener = callback != null ? callback : NO_LISTENER;
        listener.onStart(platform);
        String pkg = packageOf(platform);
        if (!isInstalled(pkg)) {
            listener.onError(platform, new Throwable(pkg + " is not installed"));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setPackage(pkg)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, shareText());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            listener.onError(platform, e);
            return;
        }
        listener.onResult(platform);
    }

    private String shareText() {
        if (web == null) {
            return "";
        }
        String url = web.getUrl() == null ? "" : web.getUrl();
        String title = web.getTitle();
        return title == null || title.isEmpty() ? url : title + " " + url;
    }

    private boolean isInstalled(String pkg) {
        try {
            activity.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static String packageOf(SHARE_MEDIA platform) {
        switch (platform) {
        case WEIXIN:
        case WEIXIN_CIRCLE:
            return "com.tencent.mm";
        case QQ:
        case QZONE:
            return "com.tencent.mobileqq";
        default:
            return "com.sina.weibo";
        }
    }

    private static final UMShareListener NO_LISTENER = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
}
