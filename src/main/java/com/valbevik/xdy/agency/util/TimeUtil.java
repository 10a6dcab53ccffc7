package com.valbevik.xdy.agency.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    public static final String YYYYMMDDnHHMM = "yyyy-MM-dd HH:mm";

    /**
     * Formats a time in milliseconds with the pattern, e.g. YYYYMMDDnHHMM gives "2020-01-31 08:05".
     */
    public static String timeFormat(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
