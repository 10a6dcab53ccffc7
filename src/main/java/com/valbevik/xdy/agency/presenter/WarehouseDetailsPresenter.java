/*
 * Presenter for the cloud warehouse product page. It shows the dialog, requests one product's
 * details for the current user and passes the response to the OnBaseView.
 */
package com.valbevik.xdy.agency.presenter;

import com.valbevik.xdy.agency.base.FxSubscriber;
import com.valbevik.xdy.agency.base.FxtxPresenter;
import com.valbevik.xdy.agency.base.OnBaseView;
import com.valbevik.xdy.agency.bean.CombinationGoodsDetailsBean;

/**
 * 云仓商品详情 presenter
 */

public class WarehouseDetailsPresenter extends FxtxPresenter {


    public WarehouseDetailsPresenter(OnBaseView view) {
        super(view);
    }

    /**
     * 获取商品详情
     *
     * @param cloudId
     */
    public void httpGetWarehouseGoodsDetails(String cloudId) {
        baseView.showFxDialog();
        addSubscription(apiService.httpGetWarehouseGoodsDetails(userId, cloudId), new FxSubscriber<CombinationGoodsDetailsBean>(baseView) {
            @Override
            public void onSuccess(CombinationGoodsDetailsBean model) {
                // The whole response object is passed under code 0, not an entity field taken from
                // it.
                baseView.httpSucceed(0, model);
            }
        });
    }
}
