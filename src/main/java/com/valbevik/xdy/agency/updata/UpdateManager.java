/*
 * Runs an update once a newer version is known. doUpdate shows a dialog, and its confirm button
 * calls download. download keeps a progress dialog up while RxDownload fetches the package on an
 * IO thread, then install hands the file to the system installer. The OnUpdateListener hears the
 * outcome: onUpdateSuccess after the installer is started, onUpdateError when the download fails,
 * and onUpdateCancel when the dialog is refused. The constructor sets the fields once, and the
 * dialog and download callbacks share them.
 */
package com.valbevik.xdy.agency.updata;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.valbevik.xdy.agency.base.FxActivity;
import com.valbevik.xdy.agency.ui.XDYApplication;

import java.io.File;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import zlc.season.rxdownload.DownloadStatus;
import zlc.season.rxdownload.RxDownload;

/**
 * 版本更新: asks the user, downloads the new package and hands it to the installer.
 */
public class UpdateManager {
    private boolean must;
    private String message;
    private FxActivity activity;
    private OnUpdateListener listener;

    /**
     * @param must a required update cannot be dismissed; refusing it gives onUpdateCancel(1),
     *             refusing an optional one onUpdateCancel(2)
     */
    public UpdateManager(boolean must, String message, FxActivity activity, OnUpdateListener listener) {
        this.must = must;
        this.message = message;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Nothing downloads until the user confirms, and confirming calls the listener only when the
     * download ends.
     */
    public void doUpdate(final BeUpdate bean) {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(message)
                .setCancelable(!must)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(bean.getDownloadUrl());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A required update reports 1 and an optional one reports 2. The button
                        // closes the dialog in both cases, so the listener decides what a refusal
                        // leads to.
                        listener.onUpdateCancel(must ? 1 : 2);
                    }
                })
                // back or a tap outside, only possible for an optional update
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onUpdateCancel(2);
                    }
                })
                .show();
    }

    /**
     * 下载安装包: the file keeps the last part of the url as its name, in XDYApplication.dirPath.
     */
    private void download(String url) {
        // The file name is the text after the last slash; for example, "x/y/app.apk" gives
        // "app.apk". split drops trailing empty strings, so "x/y/" gives "y".
        String[] strings = url.split("/");
        final File file = new File(XDYApplication.dirPath, strings[strings.length - 1]);
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("正在下载");
        // The user cannot dismiss this dialog, so the screen stays blocked until onCompleted or
        // onError dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // RxDownload retries up to three times before onError. The work runs on Schedulers.io, and
        // the callbacks come back on the main thread, which the dialog updates need.
        RxDownload.getInstance().maxRetryCount(3).download(url, file.getName(), XDYApplication.dirPath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DownloadStatus>() {
                    @Override
                    public void onCompleted() {
                        progressDialog.dismiss();
                        // The installer is started before the listener is told of success.
                        install(file);
                        listener.onUpdateSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialog.dismiss();
                        listener.onUpdateError("下载失败：" + e.getMessage());
                    }

                    @Override
                    public void onNext(DownloadStatus status) {
                        // Each progress event replaces the message with the status's percent text.
                        progressDialog.setMessage("正在下载 " + status.getPercent());
                    }
                });
    }

    // 安装
    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
