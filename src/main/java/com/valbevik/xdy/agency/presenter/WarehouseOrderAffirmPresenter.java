package com.valbevik.xdy.agency.presenter;

import com.valbevik.xdy.agency.base.FxSubscriber;
import com.valbevik.xdy.agency.base.FxtxPresenter;
import com.valbevik.xdy.agency.base.OnBaseView;
import com.valbevik.xdy.agency.base.bean.BaseDefault;
import com.valbevik.xdy.agency.base.bean.BaseEntity;
import com.valbevik.xdy.agency.bean.WareOrderSubmitBean;
import com.valbevik.xdy.agency.ui.address.bean.BeAdd;
import com.valbevik.xdy.agency.util.json.GsonUtil;

/**
 * 仓库订单确认 presenter
 */

public class WarehouseOrderAffirmPresenter extends FxtxPresenter {

    /**
     * The presenters that the cart and the pay password go through, released with this one.
     */
    private final MyWarehousePresenter myWarehousePresenter = new MyWarehousePresenter(baseView);
    private final PayPasswordPresenter payPasswordPresenter = new PayPasswordPresenter(baseView);

    public WarehouseOrderAffirmPresenter(OnBaseView view) {
        super(view);
    }

    /**
     * 获取默认收货地址
     */
    public void getDefaultAdd() {
        baseView.showFxDialog();
        addSubscription(apiService.getDefault(userId), new FxSubscriber<BaseEntity<BeAdd>>(baseView) {
            @Override
            public void onSuccess(BaseEntity<BeAdd> model) {
                baseView.httpSucceed(FLAG._1, model.entity);
            }
        });
    }

    /**
     * 购物车列表
     */
    public void warehouseCartList() {
        // Delegates to MyWarehousePresenter on the same baseView, so the cart arrives here as code
        // 13.
        myWarehousePresenter.warehouseCartList();
    }

    /**
     * 生成订单
     *
     * @param bean
     */
    public void saveTakeGoodsOrder(WareOrderSubmitBean bean) {
        baseView.showFxDialog();
        // The whole order bean is sent as one JSON string, and success is reported as code 207.
        addSubscription(apiService.saveTakeGoodsOrder(new GsonUtil().objectToJson(bean)), new FxSubscriber<BaseDefault>(baseView) {
            @Override
            public void onSuccess(BaseDefault model) {
                baseView.httpSucceed(207, model);
            }

            @Override
            public void onFailure(String msg) {
                // 300: the server asks to check the pay password first; other failures of the submission come under 207.
                baseView.requestError(code == 300 ? 300 : 207, msg);
            }
        });
    }

    /**
     * 支付校验密码
     *
     * @param password
     */
    public void checkoutPayCode(String password) {
        // Delegates to PayPasswordPresenter, which reports to this same baseView.
        payPasswordPresenter.checkoutPayCode(password);
    }

    @Override
    public void onUnsubscribe() {
        myWarehousePresenter.onUnsubscribe();
        payPasswordPresenter.onUnsubscribe();
        super.onUnsubscribe();
    }
}
