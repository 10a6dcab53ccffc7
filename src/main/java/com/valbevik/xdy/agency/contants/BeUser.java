/*
 * The user a login returns, saved and reloaded by UserInfo through SpUtil; fields are
 * package-private, so UserInfo clears password and id directly, while other packages get getters
 * and only setProjectName.
 */
package com.valbevik.xdy.agency.contants;

/**
 * 登录用户
 */
public class BeUser {
    String id;
    String phone;
    String password;
    String projectName;
    String companyId;
    boolean setPayPassword;

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public boolean isSetPayPassword() {
        return setPayPassword;
    }
}
