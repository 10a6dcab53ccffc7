package com.valbevik.xdy.agency.util;

import android.widget.TextView;

import java.util.regex.Pattern;

public class StringUtil {
    // 1 followed by ten digits, the second one 3 to 9
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True when the view shows nothing but blanks.
     */
    public static boolean isEmptyTv(TextView textView) {
        return isEmpty(textView.getText().toString().trim());
    }

    /**
     * 手机号校验
     *
     * @param allowEmpty an empty number passes when true
     */
    public static boolean mobilePhone(String phone, boolean allowEmpty) {
        if (isEmpty(phone)) {
            return allowEmpty;
        }
        return MOBILE.matcher(phone).matches();
    }
}
