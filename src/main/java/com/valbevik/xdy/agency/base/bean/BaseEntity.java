/*
 * Answer wrapping one object of type T, null when absent.
 */
package com.valbevik.xdy.agency.base.bean;

public class BaseEntity<T> extends BaseModel {
    public T entity;
}
