/*
 * Drives the points screen: point info, daily sign-in, today's tasks, the paged history and the
 * points exchange. Each request uses the member id taken at construction and reports under its own
 * flag, from FLAG._1 to FLAG._5. Only the info request forwards failures to the view with
 * requestError.
 */
package com.valbevik.xdy.agency.presenter;

import com.valbevik.xdy.agency.base.FxSubscriber;
import com.valbevik.xdy.agency.base.FxtxPresenter;
import com.valbevik.xdy.agency.base.OnBaseView;
import com.valbevik.xdy.agency.base.bean.BaseList;
import com.valbevik.xdy.agency.base.bean.BaseModel;
import com.valbevik.xdy.agency.bean.IntegralInfoBean;
import com.valbevik.xdy.agency.contants.UserInfo;
import com.valbevik.xdy.agency.ui.integral.bean.HistoryBean;
import com.valbevik.xdy.agency.ui.integral.bean.TaskBean;

public class IntegralMainPresenter extends FxtxPresenter {
    /**
     * Read once, when the presenter is created, and reused by every request.
     */
    private String memberId = UserInfo.getInstance().getUserId();

    public IntegralMainPresenter(OnBaseView baseView) {
        super(baseView);
    }

    public void httpGetIntegralInfo() {
        addSubscription(apiService.httpGetIntegralInfo(memberId), new FxSubscriber<IntegralInfoBean>(baseView) {
            @Override
            public void onSuccess(IntegralInfoBean model) {
                // The only request here that also overrides onFailure, reporting the error under
                // FLAG._1.
                baseView.httpSucceed(FLAG._1, model);
            }

            @Override
            public void onFailure(String msg) {
                baseView.requestError(FLAG._1, msg);
            }
        });
    }

    public void httpIntegralSignIn(String integralInfoId) {
        addSubscription(apiService.httpSignIn(memberId, integralInfoId), new FxSubscriber<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel model) {
                baseView.httpSucceed(FLAG._2, model);
            }
        });
    }

    public void httpTodayTask() {
        addSubscription(apiService.httpGetTodayTask(memberId), new FxSubscriber<BaseList<TaskBean>>(baseView) {
            @Override
            public void onSuccess(BaseList<TaskBean> model) {
                baseView.httpSucceedList(FLAG._3, model.list, model.isLastPage);
            }
        });
    }

    public void httpGetIntegralHistoryList(int pageNum) {
        // History pages hold 15 entries each. isLastPage tells the view when to stop paging.
        addSubscription(apiService.httpGetIntegralHistoryList(memberId, pageNum, 15), new FxSubscriber<BaseList<HistoryBean>>(baseView) {
            @Override
            public void onSuccess(BaseList<HistoryBean> model) {
                baseView.httpSucceedList(FLAG._4, model.list, model.isLastPage);
            }
        });
    }

    public void httpCreditsExchange() {
        addSubscription(apiService.httpCreditsExchange(memberId), new FxSubscriber<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel model) {
                // Sends null rather than the model, so the view gets only the FLAG._5 signal.
                baseView.httpSucceed(FLAG._5, null);
            }
        });
    }
}
