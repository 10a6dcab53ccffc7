/*
 * Loads the current user's delivery addresses and hands them to the bound view.
 */
package com.valbevik.xdy.agency.presenter;

import com.valbevik.xdy.agency.base.FxSubscriber;
import com.valbevik.xdy.agency.base.FxtxPresenter;
import com.valbevik.xdy.agency.base.OnBaseView;
import com.valbevik.xdy.agency.base.bean.BaseList;
import com.valbevik.xdy.agency.ui.address.bean.BeAdd;

/**
 * 收货地址 presenter
 */
public class AddressPresenter extends FxtxPresenter {

    public AddressPresenter(OnBaseView view) {
        super(view);
    }

    /**
     * 收货地址列表
     */
    public void getAddressList() {
        // The loading dialog opens before the request. The list arrives through httpSucceedList
        // under FLAG._1, which the address list screen handles as flag 1.
        baseView.showFxDialog();
        addSubscription(apiService.getAddressList(userId), new FxSubscriber<BaseList<BeAdd>>(baseView) {
            @Override
            public void onSuccess(BaseList<BeAdd> model) {
                baseView.httpSucceedList(FLAG._1, model.list, model.isLastPage);
            }
        });
    }
}
