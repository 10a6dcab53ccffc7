package com.valbevik.xdy.agency.base;

import java.util.List;

/**
 * What a presenter reports to its screen: results under a flag, errors, and the loading dialog.
 */
public interface OnBaseView {
    void httpSucceed(int flag, Object object);

    void httpSucceedList(int flag, List list, int total);

    void requestError(int flag, String msg);

    void showFxDialog();

    void dismissFxDialog();
}
