/*
 * Sends the sign-up requests, first a verification code for a phone and then the registration
 * itself. Each opens the loading dialog and passes the server's message to the view.
 */
package com.valbevik.xdy.agency.presenter;

import com.valbevik.xdy.agency.base.FxSubscriber;
import com.valbevik.xdy.agency.base.FxtxPresenter;
import com.valbevik.xdy.agency.base.OnBaseView;
import com.valbevik.xdy.agency.base.bean.BaseModel;

/**
 * Register: 1 registered, 2 sms code sent; failures take the default (a toast).
 */
public class RegisterPresenter extends FxtxPresenter {

    public RegisterPresenter(OnBaseView baseView) {
        super(baseView);
    }

    /**
     * 注册获取验证码
     */
    public void getSmsCode(String phone) {
        baseView.showFxDialog();
        // Type "1" is the sign-up code. The password screens use "2" and "3".
        addSubscription(apiService.getSmsCode(phone, "1"), new FxSubscriber<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel model) {
                baseView.httpSucceed(FLAG._2, model.msg);
            }
        });
    }

    /**
     * 注册
     */
    public void register(String phone, String code, String password) {
        baseView.showFxDialog();
        // The phone, code and password go to the server as given. The register screen checks them
        // before calling.
        addSubscription(apiService.register(phone, code, password), new FxSubscriber<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel model) {
                baseView.httpSucceed(FLAG._1, model.msg);
            }
        });
    }
}
