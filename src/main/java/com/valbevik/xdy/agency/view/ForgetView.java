package com.valbevik.xdy.agency.view;

public interface ForgetView {
    void alterSueecss(String msg);

    void sendSmsFail(String errorMsg);
}
