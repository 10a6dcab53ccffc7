/*
 * Presenter for the warehouse page. It lists combo products and single goods, and manages the
 * warehouse cart for the current user. Each method sends the inherited userId with its request and
 * reports to the OnBaseView: combo pages as 11, goods pages as 12, the cart as 13, an add as
 * FLAG._1 and a clear as FLAG._2. WarehouseOrderAffirmPresenter reuses warehouseCartList on its
 * own view.
 */
package com.valbevik.xdy.agency.presenter;

import com.valbevik.xdy.agency.base.FxSubscriber;
import com.valbevik.xdy.agency.base.FxtxPresenter;
import com.valbevik.xdy.agency.base.OnBaseView;
import com.valbevik.xdy.agency.base.bean.BaseList;
import com.valbevik.xdy.agency.base.bean.BaseModel;
import com.valbevik.xdy.agency.bean.WarehouseCartShopBean;
import com.valbevik.xdy.agency.bean.WarehouseMealBean;
import com.valbevik.xdy.agency.ui.shop.bean.BeGoods;

/**
 * 我的仓库 组合页
 */

public class MyWarehousePresenter extends FxtxPresenter {


    public MyWarehousePresenter(OnBaseView view) {
        super(view);
    }

    /**
     * 仓库组合商品列表
     *
     * @param pageNum
     */
    public void httpGetWarehouseComboList(int pageNum) {
        // pageNum goes to the server as given, and isLastPage tells the view whether more pages
        // follow.
        addSubscription(apiService.httpGetWarehouseComboList(userId, pageNum), new FxSubscriber<BaseList<WarehouseMealBean>>(baseView) {
            @Override
            public void onSuccess(BaseList<WarehouseMealBean> model) {
                baseView.httpSucceedList(11, model.list, model.isLastPage);
            }
        });
    }

    /**
     * 仓库单品列表
     *
     * @param pageNum
     */
    public void httpGetWarehouseGoodsList(int pageNum) {
        addSubscription(apiService.httpGetWarehouseGoodsList(userId, pageNum), new FxSubscriber<BaseList<BeGoods>>(baseView) {
            @Override
            public void onSuccess(BaseList<BeGoods> model) {
                baseView.httpSucceedList(12, model.list, model.isLastPage);
            }
        });
    }

    /**
     * 添加购物车
     *
     * @param cloudWarehouseId
     * @param goodsId
     * @param number
     * @param packageMapId
     */
    public void warehouseAddCart(String cloudWarehouseId, String goodsId, String number, String packageMapId) {
        // All cart fields are passed as strings, the quantity included, and the server message
        // comes back as FLAG._1.
        addSubscription(apiService.warehouseAddCart(userId, cloudWarehouseId, goodsId, number, packageMapId), new FxSubscriber<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel model) {
                baseView.httpSucceed(FLAG._1, model.msg);
            }
        });
    }

    /**
     * 清空购物车
     */
    public void warehouseRemoveCart() {
        // Clearing shows the dialog first; adding to the cart does not.
        baseView.showFxDialog();
        addSubscription(apiService.warehouseRemoveCart(userId), new FxSubscriber<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel model) {
                baseView.httpSucceed(FLAG._2, model.msg);
            }
        });
    }

    /**
     * 购物车列表
     */
    public void warehouseCartList() {
        // This single-argument overload of httpGetWarehouseGoodsList is typed to return cart
        // shops, not a goods page.
        addSubscription(apiService.httpGetWarehouseGoodsList(userId), new FxSubscriber<BaseList<WarehouseCartShopBean>>(baseView) {
            @Override
            public void onSuccess(BaseList<WarehouseCartShopBean> model) {
                // The third argument is the total count from getTotalNum, in place of the
                // last-page flag that the two list methods above pass.
                baseView.httpSucceedList(13, model.list, model.getTotalNum());
            }
        });
    }
}
