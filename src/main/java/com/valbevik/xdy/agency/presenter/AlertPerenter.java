/*
 * Sends the change-password request and its verification-code request, and reports the server's
 * message to the bound view.
 */
package com.valbevik.xdy.agency.presenter;

import com.valbevik.xdy.agency.base.FxSubscriber;
import com.valbevik.xdy.agency.base.FxtxPresenter;
import com.valbevik.xdy.agency.base.OnBaseView;
import com.valbevik.xdy.agency.base.bean.BaseModel;

/**
 * Change of password: 1 changed, 2 sms code sent; failures take the default (a toast).
 */
public class AlertPerenter extends FxtxPresenter {

    public AlertPerenter(OnBaseView baseView) {
        super(baseView);
    }

    /**
     * 修改密码
     */
    public void changePassword(String phone, String newPwd, String code) {
        baseView.showFxDialog();
        addSubscription(apiService.changePassword(phone, newPwd, code), new FxSubscriber<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel model) {
                // The server's message is passed on as the success object.
                baseView.httpSucceed(FLAG._1, model.msg);
            }
        });
    }

    /**
     * 修改密码获取验证码
     */
    public void getSmsCode(String phone) {
        baseView.showFxDialog();
        // Type "3" marks a change-password code. The sign-up code uses "1" and the
        // forgotten-password code uses "2".
        addSubscription(apiService.getSmsCode(phone, "3"), new FxSubscriber<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel model) {
                baseView.httpSucceed(FLAG._2, model.msg);
            }
        });
    }
}
