package com.valbevik.xdy.agency.contants;

import com.valbevik.xdy.agency.util.SpUtil;

/**
 * The logged-in user, kept in SpUtil so it survives a restart.
 */
public class UserInfo {
    private static UserInfo instance;

    public static synchronized UserInfo getInstance() {
        if (instance == null) {
            instance = new UserInfo();
        }
        return instance;
    }

    public String getUserId() {
        return getUser().getId();
    }

    public BeUser getUser() {
        return new SpUtil().getUser();
    }

    /**
     * Without remember, the password is not kept for the next start.
     */
    public void loginUser(BeUser user, boolean remember) {
        if (!remember) {
            user.password = null;
        }
        new SpUtil().saveUser(user);
    }

    /**
     * Forgets the session; the phone, project and remembered password stay to fill the login page.
     */
    public void exitLogin() {
        BeUser user = getUser();
        user.id = null;
        new SpUtil().saveUser(user);
    }
}
