package com.valbevik.xdy.agency.ui.shop.bean;

/**
 * A shop-package model class with no fields or methods.
 */
public class BeShop {
}
