/*
 * Wraps Toast.makeText for a string or a string resource. The two short forms pass
 * Toast.LENGTH_SHORT to the three-argument form, which sets the duration and shows the toast.
 */
package com.valbevik.xdy.agency.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
