/*
 * One shop's part of a take-goods order in WareOrderSubmitBean.shopOrder; getOrderFeePrice adds up
 * shippingFee, and goodsList is kept as given, not copied.
 */
package com.valbevik.xdy.agency.bean;

import java.util.List;

public class WareOrderShopSubmitBean {
    public String shopId;
    public String orderType;
    public double shippingFee;
    public String postscript;
    public List<WareOrderGoodsSubmitBean> goodsList;

    public WareOrderShopSubmitBean(String shopId, String orderType, double shippingFee, String postscript, List<WareOrderGoodsSubmitBean> goodsList) {
        this.shopId = shopId;
        this.orderType = orderType;
        this.shippingFee = shippingFee;
        this.postscript = postscript;
        this.goodsList = goodsList;
    }
}
