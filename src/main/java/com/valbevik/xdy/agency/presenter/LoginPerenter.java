/*
 * Runs the login-screen requests. Password login and SMS-code login both pass the returned user to
 * LoginView.loginSuccess. Share-code parsing and the SMS-code request report to the base view
 * under FLAG._1 and FLAG._2.
 */
package com.valbevik.xdy.agency.presenter;

import com.valbevik.xdy.agency.base.FxActivity;
import com.valbevik.xdy.agency.base.FxSubscriber;
import com.valbevik.xdy.agency.base.FxtxPresenter;
import com.valbevik.xdy.agency.base.OnBaseView;
import com.valbevik.xdy.agency.base.bean.BaseEntity;
import com.valbevik.xdy.agency.base.bean.BaseModel;
import com.valbevik.xdy.agency.bean.AnalysisCodeBean;
import com.valbevik.xdy.agency.contants.BeUser;
import com.valbevik.xdy.agency.view.LoginView;

public class LoginPerenter extends FxtxPresenter {
    private FxActivity activity;
    private LoginView loginView;

    public LoginPerenter(OnBaseView baseView, FxActivity activity, LoginView loginView) {
        super(baseView);
        this.loginView = loginView;
        this.activity = activity;
    }

    /***
     * 登录
     */
    public void httpLogin(String loginName, String password) {
        addSubscription(apiService.login(loginName, password), new FxSubscriber<BaseEntity<BeUser>>(baseView) {
            @Override
            public void onSuccess(BaseEntity<BeUser> model) {
                // The same success path as codeLogin; the view does not learn which login method
                // was used.
                loginView.loginSuccess(model.entity);
            }
        });
    }

    /**
     * 验证码登录
     */
    public void codeLogin(final String phone, String code, String shareCode) {
        // shareCode goes along with the phone and code, so the login can carry a referral.
        addSubscription(apiService.codeLogin(phone, code, shareCode), new FxSubscriber<BaseEntity<BeUser>>(baseView) {
            @Override
            public void onSuccess(BaseEntity<BeUser> model) {
                loginView.loginSuccess(model.entity);
            }
        });
    }

    /**
     * 推荐码解析
     */
    public void analysis(String shareCode) {
        addSubscription(apiService.analysis(shareCode), new FxSubscriber<BaseEntity<AnalysisCodeBean>>(baseView) {
            @Override
            public void onSuccess(BaseEntity<AnalysisCodeBean> model) {
                baseView.httpSucceed(FLAG._1, model.entity);
            }
        });
    }

    /**
     * 登录获取验证码
     */
    public void getSmsCode(String phone) {
        // The dialog is shown before the request is queued, so it covers the whole wait.
        baseView.showFxDialog();
        addSubscription(apiService.getSmsCode(phone, "8"), new FxSubscriber<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel model) {
                // Only the server's message text reaches the view, under FLAG._2.
                baseView.httpSucceed(FLAG._2, model.msg);
            }
        });
    }
}
