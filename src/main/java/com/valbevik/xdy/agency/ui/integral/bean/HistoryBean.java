/*
 * One integral record: its type name, the point change and a timestamp.
 */
package com.valbevik.xdy.agency.ui.integral.bean;

/**
 * 积分记录
 */
public class HistoryBean {
    public String typeName;
    public String integralChange;
    public long timestamp;
}
