/*
 * Reads the installed version code from PackageManager. SettingActivity compares it with the
 * server's code to decide whether to offer an update.
 */
package com.valbevik.xdy.agency.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class BaseUtil {

    /**
     * 当前版本号; 0 when the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
