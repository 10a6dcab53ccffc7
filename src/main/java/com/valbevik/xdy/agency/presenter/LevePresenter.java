/*
 * Fetches member levels filtered by type, status, parent, level name and company. Each value goes
 * straight to the api, and the resulting list goes to the bound view with its isLastPage value.
 */
package com.valbevik.xdy.agency.presenter;

import com.valbevik.xdy.agency.base.FxSubscriber;
import com.valbevik.xdy.agency.base.FxtxPresenter;
import com.valbevik.xdy.agency.base.OnBaseView;
import com.valbevik.xdy.agency.base.bean.BaseList;
import com.valbevik.xdy.agency.bean.LeveBean;

/**
 * 会员等级 presenter
 */
public class LevePresenter extends FxtxPresenter {

    public LevePresenter(OnBaseView view) {
        super(view);
    }

    /**
     * 会员等级列表
     */
    public void getLeveList(String type, String status, String parentId, String levelName, String companyId) {
        // Unlike the other presenters here, this request opens no loading dialog of its own.
        addSubscription(apiService.getLeveList(type, status, parentId, levelName, companyId), new FxSubscriber<BaseList<LeveBean>>(baseView) {
            @Override
            public void onSuccess(BaseList<LeveBean> model) {
                // Code 403 is the level list's own flag (LocumPresenter uses 210, 401 and 402).
                baseView.httpSucceedList(403, model.list, model.isLastPage);
            }
        });
    }
}
