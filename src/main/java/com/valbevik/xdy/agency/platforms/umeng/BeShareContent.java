/*
 * Holds the data for one share. All five values come in through the constructor and there is no
 * setter, so an instance keeps the values it was built with.
 */
package com.valbevik.xdy.agency.platforms.umeng;

import android.graphics.Bitmap;

/**
 * What a share sends: the link, its title and text, and a picture by url or bitmap.
 */
public class BeShareContent {
    private String shareUrl;
    private String shareTitle;
    private String sharePictureUrl;
    /**
     * The picture as an in-memory bitmap, the alternative to the url form in sharePictureUrl.
     */
    private Bitmap shareBitmap;
    private String shareContent;

    public BeShareContent(String shareUrl, String shareTitle, String sharePictureUrl, Bitmap shareBitmap, String shareContent) {
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.sharePictureUrl = sharePictureUrl;
        this.shareBitmap = shareBitmap;
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getSharePictureUrl() {
        return sharePictureUrl;
    }

    public Bitmap getShareBitmap() {
        return shareBitmap;
    }

    public String getShareContent() {
        return shareContent;
    }
}
