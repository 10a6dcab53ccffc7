/*
 * Answer adding three strings, null when the answer lacks them.
 */
package com.valbevik.xdy.agency.base.bean;

public class BaseDefault extends BaseModel {
    public String contactPhone;
    public String orderPaySn;
    public String orderId;
}
