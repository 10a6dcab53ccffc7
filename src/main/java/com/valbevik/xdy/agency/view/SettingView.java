/*
 * Settings screen callbacks: the contact phone, and an update-check result together with the
 * listener that acts on it.
 */
package com.valbevik.xdy.agency.view;

import com.valbevik.xdy.agency.base.bean.BaseEntity;
import com.valbevik.xdy.agency.updata.BeUpdate;
import com.valbevik.xdy.agency.updata.OnUpdateListener;

public interface SettingView {
    void getSettingInfo(String phone);

    void checkUpdateOrNotAuto(BaseEntity<BeUpdate> model, OnUpdateListener onUpdate);
}
