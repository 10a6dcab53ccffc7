/*
 * Public fields filled by Gson, one goods line of a WarehouseCartShopBean.
 */
package com.valbevik.xdy.agency.bean;

/**
 * 云仓购物车商品
 */
public class WarehouseCartGoodsBean {
    public String goodsId;
    public String id;
    public String goodsName;
    public int goodsNum;
    public String goodsFlag;
    public String packageMapId;
}
