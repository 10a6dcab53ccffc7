package com.valbevik.xdy.agency.contants;

/**
 * Pages of the server, relative to the server address setting.
 */
public class Constants {
    public static final String URL_USER_AGREEMENT = "page/userAgreement.html";
    public static final String URL_PRIVACY_POLICY = "page/privacyPolicy.html";
    public static final String userAgreement = "page/serviceTerms.html";
}
