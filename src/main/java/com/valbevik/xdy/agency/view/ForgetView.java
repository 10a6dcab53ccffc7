/*
 * Receives the outcome of a password reset: success text or SMS-send error.
 */
package com.valbevik.xdy.agency.view;

public interface ForgetView {
    void alterSuccess(String msg);

    void sendSmsFail(String errorMsg);
}
