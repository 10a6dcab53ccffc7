package com.valbevik.xdy.agency.base.bean;

/**
 * Every answer of the server: its code and message.
 */
public class BaseModel {
    public int code;
    public String msg;
}
