/*
 * Holds the count that MainClientActivity.success writes into its order view.
 */
package com.valbevik.xdy.agency.ui.main.bean;

/**
 * 订单数量
 */
public class BeOrderNum {
    public int orderNum;
}
