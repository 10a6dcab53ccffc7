/*
 * Presenter for the client picker. It searches clients by keyword and reports the matches to the
 * OnBaseView as list code 10.
 */
package com.valbevik.xdy.agency.presenter;

import com.valbevik.xdy.agency.base.FxSubscriber;
import com.valbevik.xdy.agency.base.FxtxPresenter;
import com.valbevik.xdy.agency.base.OnBaseView;
import com.valbevik.xdy.agency.base.bean.BaseList;
import com.valbevik.xdy.agency.bean.AnalysisCodeBean;

public class SelectClientPresenter extends FxtxPresenter {

    public SelectClientPresenter(OnBaseView view) {
        super(view);
    }

    /**
     * 搜索客户
     *
     * @param keySearch 搜索关键字
     */
    public void clientSearch(String keySearch) {
        addSubscription(apiService.clientSearch(keySearch), new FxSubscriber<BaseList<AnalysisCodeBean>>(baseView) {
            @Override
            public void onSuccess(BaseList<AnalysisCodeBean> model) {
                baseView.httpSucceedList(10, model.list, model.isLastPage);
            }

            @Override
            public void onFailure(String msg) {
                // A failed search reaches the view as FLAG._1, carrying the failure message.
                baseView.requestError(FLAG._1, msg);
            }
        });
    }
}
