package com.valbevik.xdy.agency.updata;

/**
 * 版本更新: the newest version on the server and its package.
 */
public class BeUpdate {
    private int forceUpdateFlag;
    private int codeNumber;
    private String content;
    private String downloadUrl;

    /**
     * 1: the update is required
     */
    public int isForceUpdateFlag() {
        return forceUpdateFlag;
    }

    public int getCodeNumber() {
        return codeNumber;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
