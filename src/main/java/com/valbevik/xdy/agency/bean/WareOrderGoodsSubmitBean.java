/*
 * One goods line of a shop's take-goods order, carrying a WarehouseCartGoodsBean's ids, count,
 * flag and packageMapId but not its goodsName.
 */
package com.valbevik.xdy.agency.bean;

public class WareOrderGoodsSubmitBean {
    public String goodsId;
    public String id;
    public int goodsNum;
    public String goodsFlag;
    public String packageMapId;

    public WareOrderGoodsSubmitBean(String goodsId, String id, int goodsNum, String goodsFlag, String packageMapId) {
        this.goodsId = goodsId;
        this.id = id;
        this.goodsNum = goodsNum;
        this.goodsFlag = goodsFlag;
        this.packageMapId = packageMapId;
    }
}
