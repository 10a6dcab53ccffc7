package com.valbevik.xdy.agency.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 云仓提货订单: the address and each shop's part of the order.
 */
public class WareOrderSubmitBean {
    public String addressId;
    public List<WareOrderShopSubmitBean> shopOrder = new ArrayList<>();

    /**
     * The shops' shipping fees added up.
     */
    public double getOrderFeePrice() {
        double price = 0;
        for (WareOrderShopSubmitBean shop : shopOrder) {
            price += shop.shippingFee;
        }
        return price;
    }
}
