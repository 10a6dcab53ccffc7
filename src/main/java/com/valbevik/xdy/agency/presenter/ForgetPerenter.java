package com.valbevik.xdy.agency.presenter;

import com.valbevik.xdy.agency.base.FxSubscriber;
import com.valbevik.xdy.agency.base.FxtxPresenter;
import com.valbevik.xdy.agency.base.OnBaseView;
import com.valbevik.xdy.agency.base.bean.BaseModel;
import com.valbevik.xdy.agency.view.ForgetView;

/**
 * Reset of a forgotten password. The screen's countdown runs before the code is sent, so a failed
 * send goes to forgetView.sendSmsFail to stop it.
 */
public class ForgetPerenter extends FxtxPresenter {
    private ForgetView forgetView;

    public ForgetPerenter(OnBaseView baseView, ForgetView forgetView) {
        super(baseView);
        this.forgetView = forgetView;
    }

    /**
     * 忘记密码获取验证码
     */
    public void sendSmsCode(String userName) {
        baseView.showFxDialog();
        addSubscription(apiService.getSmsCode(userName, "2"), new FxSubscriber<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel model) {
                // Reported under FLAG._2 like the other code requests; the countdown already runs.
                baseView.httpSucceed(FLAG._2, model.msg);
            }

            @Override
            public void onFailure(String msg) {
                forgetView.sendSmsFail(msg);
            }
        });
    }

    /**
     * 忘记密码
     */
    public void forgetPassword(String userName, String code, String password) {
        baseView.showFxDialog();
        addSubscription(apiService.forgetPassword(userName, code, password), new FxSubscriber<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel model) {
                forgetView.alterSuccess(model.msg);
            }
        });
    }
}
