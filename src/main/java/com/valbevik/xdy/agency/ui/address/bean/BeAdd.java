/*
 * One delivery address from the address list. It is Serializable so it can be passed whole in an
 * Intent result, and its getters are read-only.
 */
package com.valbevik.xdy.agency.ui.address.bean;

import java.io.Serializable;

/**
 * 收货地址
 */
public class BeAdd implements Serializable {
    private String id;
    private String consignee;
    private String tel;
    private String address;

    public String getId() {
        return id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getTel() {
        return tel;
    }

    public String getAddress() {
        return address;
    }
}
