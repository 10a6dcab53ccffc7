// Umeng share stand-in: the share board is an AlertDialog, a share is an ACTION_SEND intent to the platform's app.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA[] displayList;
    private ShareBoardlistener boardListener;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    /** Lists the platforms in a dialog; a tap passes the chosen one to the board listener. */
    public void open() {
        String[] labels = new String[displayList.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = displayList[i].name();
        }
        new AlertDialog.Builder(activity)
                .setItems(labels, (dialog, which) -> boardListener.onclick(new SnsPlatform(displayList[which]), displayList[which]))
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

    /** Sends "title url" as text to the platform's app: onError when it is not installed, else onResult. */
    public void share() {
        callback.onStart(platform);
        String pkg = platform == SHARE_MEDIA.SINA ? "com.sina.weibo"
                : platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE ? "com.tencent.mobileqq" : "com.tencent.mm";
        String text = web.title == null ? web.url : web.title + " " + web.url;
        try {
            activity.getPackageManager().getPackageInfo(pkg, 0);
            activity.startActivity(new Intent(Intent.ACTION_SEND).setPackage(pkg).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, text));
        } catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {
            callback.onError(platform, e);
            return;
        }
        callback.onResult(platform);
    }
}
