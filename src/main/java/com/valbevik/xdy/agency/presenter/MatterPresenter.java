/*
 * Presenter for the material library. It loads category levels and paged material lists, records
 * collects and shares, downloads a material file, and copies files into a pictures folder.
 * Requests go through addSubscription and report to the OnBaseView with codes: 10 for material
 * pages, 11 to 13 for category levels, FLAG._1 for collects and errors, FLAG._5 for shares, and
 * FLAG._2 to FLAG._4 for download completion, failure and progress. Copying runs synchronously on
 * plain file streams and returns whether it succeeded.
 */
package com.valbevik.xdy.agency.presenter;

import android.content.Context;
import android.util.Log;

import com.valbevik.xdy.agency.base.FxSubscriber;
import com.valbevik.xdy.agency.base.FxtxPresenter;
import com.valbevik.xdy.agency.base.OnBaseView;
import com.valbevik.xdy.agency.base.bean.BaseList;
import com.valbevik.xdy.agency.base.bean.BaseModel;
import com.valbevik.xdy.agency.bean.MatterClassifyBean;
import com.valbevik.xdy.agency.bean.MatterItemBean;
import com.valbevik.xdy.agency.ui.XDYApplication;
import com.valbevik.xdy.agency.util.file.FileParentPath;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import rx.Subscriber;
import rx.Subscription;

import zlc.season.rxdownload.DownloadStatus;
import zlc.season.rxdownload.RxDownload;

/**
 * 素材 presenter
 */

public class MatterPresenter extends FxtxPresenter {


    public MatterPresenter(OnBaseView view) {
        super(view);
    }

    /**
     * 获取分类
     *
     * @param parentId
     * @param type     1:一级；2次级；3:三级
     */
    public void httpGetCategory(String parentId, int type) {
        // The type is handed to the subscriber and read back as its object field, so each response
        // keeps the level it was requested for.
        addSubscription(apiService.httpGetCategory(parentId), new FxSubscriber<BaseList<MatterClassifyBean>>(baseView, type) {
            @Override
            public void onSuccess(BaseList<MatterClassifyBean> model) {
                int type = (int) object;
                // Levels 1, 2 and 3 map to list codes 11, 12 and 13; for example, a type of 2 is
                // reported as 12. Any other type drops the response.
                if (type == 1)
                    baseView.httpSucceedList(11, model.list, model.isLastPage);
                else if (type == 2)
                    baseView.httpSucceedList(12, model.list, model.isLastPage);
                else if (type == 3)
                    baseView.httpSucceedList(13, model.list, model.isLastPage);
            }
        });
    }

    /**
     * 素材列表
     *
     * @param categoryIdThree
     * @param pageNum
     * @param sortType
     * @param mediaTypes      0:视频；1:图片；为空：全部
     */
    public void httpGetMatterList(String categoryIdThree, int pageNum, String sortType, String mediaTypes) {
        // The level one and level two ids are sent as empty strings, so only the third-level id
        // narrows the list.
        httpGetMatterList("", "", categoryIdThree, pageNum, sortType, mediaTypes);
    }

    /**
     * 素材列表
     *
     * @param categoryIdOne   一级分类id
     * @param categoryIdTwo   二级分类id
     * @param categoryIdThree 三级分类id
     * @param pageNum
     * @param sortType
     * @param mediaTypes      0:视频；1:图片；为空：全部
     */
    public void httpGetMatterList(String categoryIdOne, String categoryIdTwo, String categoryIdThree, int pageNum, String sortType, String mediaTypes) {
        // The page size is fixed at 15, and pageNum is sent as given.
        addSubscription(apiService.httpGetMatterList(userId, categoryIdOne, categoryIdTwo, categoryIdThree, pageNum, 15, sortType, mediaTypes), new FxSubscriber<BaseList<MatterItemBean>>(baseView) {
            @Override
            public void onSuccess(BaseList<MatterItemBean> model) {
                baseView.httpSucceedList(10, model.list, model.isLastPage);
            }
        });
    }

    /**
     * 收藏素材
     *
     * @param mediaId
     * @param isCollect true：收藏； false:取消收藏
     */
    public void httpMatterCollect(String mediaId, boolean isCollect) {
        // The flag goes to the server as the string 1 for collect and 0 for cancel.
        addSubscription(apiService.httpMatterCollect(userId, mediaId, isCollect ? "1" : "0"), new FxSubscriber<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel model) {
                baseView.httpSucceed(FLAG._1, model.msg);
            }

            @Override
            public void onFailure(String msg) {
                baseView.requestError(FLAG._1, msg);
            }
        });
    }

    /**
     * 素材分享后通知后台
     *
     * @param mediaId
     */
    public void shareMediaNum(String mediaId) {
        addSubscription(apiService.shareMediaNum(mediaId), new FxSubscriber<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel model) {
                baseView.httpSucceed(FLAG._5, model.msg);
            }

            @Override
            public void onFailure(String msg) {
                // A share failure uses FLAG._1, the same code as a collect failure, so the view
                // cannot tell the two apart by code.
                baseView.requestError(FLAG._1, msg);
            }
        });

    }

    /**
     * Holds the latest download subscription; each download is also released with the others at
     * onUnsubscribe.
     */
    private Subscription subscribe;

    /**
     * 下载视频
     *
     * @param url
     */
    public void downloadVideoToAlbum(String url) {
        // The file name is the last part of the URL after a slash; for example, a/b/clip.mp4 gives
        // clip.mp4. Because split drops trailing empty parts, a URL ending in a slash yields the
        // segment before it, and a URL with no slash is used whole.
        final String[] strings = url.split("/");
        final String fileName = strings[strings.length - 1];
        Log.i("matter", "文件名称：" + fileName);
        // The .cache/ folder is created under dirPath, while the downloaded file itself is saved
        // directly in dirPath.
        FileParentPath.createFile(XDYApplication.dirPath + ".cache/");
        // Allows up to 3 retries. The returned subscription replaces any earlier one held in the
        // field.
        subscribe = addSubscription(RxDownload.getInstance().maxRetryCount(3).download(url, fileName, XDYApplication.dirPath),
                new Subscriber<DownloadStatus>() {
                    @Override
                    public void onCompleted() {
                        Log.i("matter", "下载完成");
                        // On completion the view gets the full saved path, dirPath plus the file
                        // name, under FLAG._2.
                        baseView.httpSucceed(FLAG._2, XDYApplication.dirPath + fileName);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("matter", "下载失败");
                        // Failure is also reported through httpSucceed, with FLAG._3 and a null
                        // value.
                        baseView.httpSucceed(FLAG._3, null);
                    }

                    @Override
                    public void onNext(final DownloadStatus status) {
                        // Each progress update reaches the view as FLAG._4 with its
                        // DownloadStatus.
                        baseView.httpSucceed(FLAG._4, status);
                    }
                });
    }

    /**
     * 保存图片到相册
     *
     * @param path
     */
    public void saveFileToGallery(Context context, String path) {
        // The copy lands in dirPath plus Pictures/ and keeps the source name; for example,
        // x/photo.jpg becomes dirPath + Pictures/photo.jpg.
        String newPath = XDYApplication.dirPath + "Pictures/";
        FileParentPath.createFile(newPath);
        // 目标为目录，需拼上原文件名
        copyFile(path, newPath + new File(path).getName());
    }

    //复制文件
    public boolean copyFile(String oldPath, String newPath) {
        // Returns false without opening any stream when the source is missing, is not a regular
        // file or cannot be read. Each case logs its own message.
        try {
            File oldFile = new File(oldPath);
            if (!oldFile.exists()) {
                Log.e("--Method--", "copyFile:  oldFile not exist.");
                return false;
            } else if (!oldFile.isFile()) {
                Log.e("--Method--", "copyFile:  oldFile not file.");
                return false;
            } else if (!oldFile.canRead()) {
                Log.e("--Method--", "copyFile:  oldFile cannot read.");
                return false;
            }
            // Try-with-resources closes both streams on every path. An existing file at newPath is
            // truncated and overwritten.
            try (FileInputStream fileInputStream = new FileInputStream(oldPath);
                 FileOutputStream fileOutputStream = new FileOutputStream(newPath)) {
                byte[] buffer = new byte[1024];
                int byteRead;
                // Only byteRead bytes are written, because the last read may fill less than the
                // 1024-byte buffer.
                while ((byteRead = fileInputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, byteRead);
                }
                fileOutputStream.flush();
                return true;
            }
        } catch (Exception e) {
            // Any exception, including one partway through copying, yields false, and a partly
            // written target file stays on disk.
            e.printStackTrace();
            return false;
        }
    }
}
