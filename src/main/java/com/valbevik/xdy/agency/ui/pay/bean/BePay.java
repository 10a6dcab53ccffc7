/*
 * Carries one payment's details to PayActivity. It is Serializable so that
 * ZpJumpUtil.startPayActivity can put it into an intent extra under "_object". Callers fill the
 * fields through the setters, except orderType, which is public and set directly.
 */
package com.valbevik.xdy.agency.ui.pay.bean;

import java.io.Serializable;

/**
 * 支付: what the pay screen is to collect.
 */
public class BePay implements Serializable {
    /**
     * The kind of order being paid for; the constant names are the Chinese labels themselves.
     */
    public enum OrderType {
        商品支付, 提货到云仓, 云仓补货, 云仓提货, 拼团支付
    }

    private String sn;
    private boolean isSysPay;
    private double sumMoney;
    private double totalSendPrice;
    private double shippingFee;
    private String snType;
    private String orderId;
    public OrderType orderType;

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setIsSysPay(boolean isSysPay) {
        this.isSysPay = isSysPay;
    }

    public void setSumMoney(double sumMoney) {
        this.sumMoney = sumMoney;
    }

    public void setTotalSendPrice(double totalSendPrice) {
        this.totalSendPrice = totalSendPrice;
    }

    public void setShippingFee(double shippingFee) {
        this.shippingFee = shippingFee;
    }

    public void setSnType(String snType) {
        this.snType = snType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
