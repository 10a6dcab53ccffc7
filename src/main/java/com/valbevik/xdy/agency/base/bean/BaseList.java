/*
 * Answer holding one page of T, with isLastPage and a read-only totalNum.
 */
package com.valbevik.xdy.agency.base.bean;

import java.util.List;

public class BaseList<T> extends BaseModel {
    public List<T> list;
    /**
     * 1: the last page
     */
    public int isLastPage;
    private int totalNum;

    public int getTotalNum() {
        return totalNum;
    }
}
