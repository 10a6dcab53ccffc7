package com.valbevik.xdy.agency.updata;

public interface OnUpdateListener {
    void onUpdateSuccess();

    void onUpdateError(String message);

    /**
     * 0: no update, 1: a required update was refused, 2: an optional one was
     */
    void onUpdateCancel(int type);
}
