package com.valbevik.xdy.agency.view;

import com.valbevik.xdy.agency.ui.main.bean.BeOrderNum;

public interface MineView {
    void success(BeOrderNum orderNum);

    /**
     * 1: the service phone, 2: the config entity
     */
    void httpSucceed(int flag, Object object);
}
