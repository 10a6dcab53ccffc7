package com.valbevik.xdy.agency.presenter;

import com.valbevik.xdy.agency.base.FxSubscriber;
import com.valbevik.xdy.agency.base.FxtxPresenter;
import com.valbevik.xdy.agency.base.OnBaseView;
import com.valbevik.xdy.agency.base.bean.BaseModel;

/**
 * 支付密码校验 presenter
 */
public class PayPasswordPresenter extends FxtxPresenter {

    public PayPasswordPresenter(OnBaseView view) {
        super(view);
    }

    /**
     * 校验支付密码
     *
     * @param password
     */
    public void checkoutPayCode(String password) {
        baseView.showFxDialog();
        // A right password is reported as code 301; a wrong one goes to the default failure.
        addSubscription(apiService.checkPayPassword(userId, password), new FxSubscriber<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel model) {
                baseView.httpSucceed(301, model.msg);
            }
        });
    }
}
