/*
 * A successful login hands its user bean to the screen here.
 */
package com.valbevik.xdy.agency.view;

import com.valbevik.xdy.agency.contants.BeUser;

public interface LoginView {
    void loginSuccess(BeUser userBean);
}
