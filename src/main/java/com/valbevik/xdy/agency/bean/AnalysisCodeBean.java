/*
 * Read-only project filled by Gson; Serializable, so it can be put in a Bundle or Intent extra.
 */
package com.valbevik.xdy.agency.bean;

import java.io.Serializable;

/**
 * 项目: a project the user logs into.
 */
public class AnalysisCodeBean implements Serializable {
    private String id;
    private String name;
    private String referralCode;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getReferralCode() {
        return referralCode;
    }
}
