/*
 * The settings screen. onCreate sends taps on the update and password links to onClick, and asks a
 * SettingPerenter for the service phone, which arrives through getSettingInfo. The update link
 * asks the presenter to check. The server's entry then arrives in checkUpdateOrNotAuto, which
 * either hands it to an UpdateManager or toasts that the app is current. onDestroy unsubscribes
 * the presenter.
 */
package com.valbevik.xdy.agency.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valbevik.xdy.agency.R;
import com.valbevik.xdy.agency.base.FxActivity;
import com.valbevik.xdy.agency.base.bean.BaseEntity;
import com.valbevik.xdy.agency.presenter.SettingPerenter;
import com.valbevik.xdy.agency.ui.login.AlertPwdActivity;
import com.valbevik.xdy.agency.updata.BeUpdate;
import com.valbevik.xdy.agency.updata.OnUpdateListener;
import com.valbevik.xdy.agency.updata.UpdateManager;
import com.valbevik.xdy.agency.util.BaseUtil;
import com.valbevik.xdy.agency.view.SettingView;

/**
 * 设置: the service phone, the manual update check and the way to change the password.
 */
public class SettingActivity extends FxActivity implements SettingView, View.OnClickListener {
    private SettingPerenter settingPerenter;
    private TextView tvServicePhone;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBack();
        setTitle("设置");
        tvServicePhone = (TextView) getView(R.id.tv_service_phone);
        getView(R.id.tv_check_update).setOnClickListener(this);
        getView(R.id.tv_alert_pwd).setOnClickListener(this);
        settingPerenter = new SettingPerenter(this, this);
        settingPerenter.getPhone();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 检查更新
            case R.id.tv_check_update:
                settingPerenter.checkUpdateOrNotAuto();
                break;
            // 修改密码
            case R.id.tv_alert_pwd:
                goToPage(AlertPwdActivity.class);
                break;
        }
    }

    @Override
    public void getSettingInfo(String phone) {
        tvServicePhone.setText("客服电话：" + phone);
    }

    @Override
    public void checkUpdateOrNotAuto(BaseEntity<BeUpdate> model, OnUpdateListener onUpdate) {
        BeUpdate entity = model.entity;
        // Only a strictly newer code number shows the update dialog.
        if (entity != null && entity.getCodeNumber() > BaseUtil.getVersionCode(this)) {
            // A force flag of exactly 1 makes the dialog impossible to dismiss. The presenter's
            // listener receives the outcome.
            new UpdateManager(entity.isForceUpdateFlag() == 1, entity.getContent(), this, onUpdate).doUpdate(entity);
        } else {
            showToast("已是最新版本");
        }
    }

    @Override
    protected void onDestroy() {
        settingPerenter.onUnsubscribe();
        super.onDestroy();
    }
}
