/*
 * Carries a paid order's payment kind, amount, sn, order type and id; Serializable, so it can be
 * put in a Bundle or Intent extra.
 */
package com.valbevik.xdy.agency.bean;

import com.valbevik.xdy.agency.ui.pay.bean.BePay;

import java.io.Serializable;

/**
 * What PaySucceedActivity shows of a paid order.
 */
public class BePaySucceedDetails implements Serializable {
    public enum PayType {
        /**
         * Java serialises enums by constant name, so renaming a constant breaks reading a value
         * serialised earlier.
         */
        无需, 余额, 微信, 支付宝
    }

    public PayType payType;
    public double payAmount;
    public String sn;
    public BePay.OrderType orderType;
    public String orderId;

    public BePaySucceedDetails(PayType payType, double payAmount, String sn, BePay.OrderType orderType, String orderId) {
        this.payType = payType;
        this.payAmount = payAmount;
        this.sn = sn;
        this.orderType = orderType;
        this.orderId = orderId;
    }
}
