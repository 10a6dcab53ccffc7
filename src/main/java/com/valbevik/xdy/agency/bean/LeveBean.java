/*
 * Gson fills id and levelName and drops other keys.
 */
package com.valbevik.xdy.agency.bean;

/**
 * 会员等级
 */
public class LeveBean {
    public String id;
    public String levelName;
}
