/*
 * One shop of the warehouse cart as Gson reads it, with read-only shop data and goods;
 * shippingFeeDou and postscript also have setters, so they can be changed after loading.
 */
package com.valbevik.xdy.agency.bean;

import java.util.List;

/**
 * 云仓购物车: one shop with its goods, the shipping fee to the chosen address and the message.
 */
public class WarehouseCartShopBean {
    private String shopId;
    private String shopName;
    private List<WarehouseCartGoodsBean> goodsList;
    private double shippingFeeDou;
    private String postscript;

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public List<WarehouseCartGoodsBean> getGoodsList() {
        return goodsList;
    }

    public double getShippingFeeDou() {
        return shippingFeeDou;
    }

    /**
     * A primitive double, so a fee the answer lacks reads as 0.
     */
    public void setShippingFeeDou(double shippingFeeDou) {
        this.shippingFeeDou = shippingFeeDou;
    }

    public String getPostscript() {
        return postscript;
    }

    /**
     * Null until the answer or a caller sets it.
     */
    public void setPostscript(String postscript) {
        this.postscript = postscript;
    }
}
