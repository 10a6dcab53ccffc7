/*
 * Keeps the app's settings in the private "xdy_agency" preferences file. Each getter reads one key
 * with a default, and each setter writes it with apply, which saves in the background. The user is
 * stored as a Gson JSON string. The server url is stored with a trailing slash so that WebActivity
 * can append a path to it.
 */
package com.valbevik.xdy.agency.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.valbevik.xdy.agency.R;
import com.valbevik.xdy.agency.contants.BeUser;
import com.valbevik.xdy.agency.ui.XDYApplication;

/**
 * The app's settings, kept in SharedPreferences.
 */
public class SpUtil {
    private static final String WELCOME_NUM = "welcomeNum";
    private static final String USER = "user";
    private static final String LOGIN_AGREEMENT = "loginAgreementType";
    private static final String COMPANY_ID = "companyId";
    private static final String SERVER_URL = "serverUrl";

    private final Context context = XDYApplication.getInstance();
    /**
     * Each SpUtil opens the file through the context taken from XDYApplication.getInstance(), so
     * callers need not pass a context.
     */
    private final SharedPreferences sp = context.getSharedPreferences("xdy_agency", Context.MODE_PRIVATE);

    public int getWelcomeNum() {
        return sp.getInt(WELCOME_NUM, 0);
    }

    public void setWelcomeNum(int num) {
        sp.edit().putInt(WELCOME_NUM, num).apply();
    }

    /**
     * An empty user when none is stored.
     */
    public BeUser getUser() {
        // When nothing is stored, the default "{}" parses to a user with default fields. The null
        // check covers a stored JSON value of "null", which Gson parses to null.
        BeUser user = new Gson().fromJson(sp.getString(USER, "{}"), BeUser.class);
        return user == null ? new BeUser() : user;
    }

    public void saveUser(BeUser user) {
        sp.edit().putString(USER, new Gson().toJson(user)).apply();
    }

    public boolean getLoginAgreementType() {
        return sp.getBoolean(LOGIN_AGREEMENT, false);
    }

    public void putLoginAgreementType(boolean agreed) {
        sp.edit().putBoolean(LOGIN_AGREEMENT, agreed).apply();
    }

    public String getCompanyId() {
        return sp.getString(COMPANY_ID, "");
    }

    public void setCompanyId(String companyId) {
        sp.edit().putString(COMPANY_ID, companyId).apply();
    }

    /**
     * The server's address, ending in "/"; its default is the string server_url.
     */
    public String getServerUrl() {
        return sp.getString(SERVER_URL, context.getString(R.string.server_url));
    }

    public void setServerUrl(String url) {
        // For example, "a.com/api" is saved as "a.com/api/", and "a.com/api/" is saved unchanged.
        // A null url throws NullPointerException at endsWith.
        sp.edit().putString(SERVER_URL, url.endsWith("/") ? url : url + "/").apply();
    }
}
