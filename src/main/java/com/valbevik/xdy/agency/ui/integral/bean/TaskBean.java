/*
 * Declares an integral task type that holds no fields or methods.
 */
package com.valbevik.xdy.agency.ui.integral.bean;

public class TaskBean {
}
