// Stand-in for the Umeng common SDK, which is not served by any registry: it only keeps the app key.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static volatile String appKey;

    private UMConfigure() {
    }

    /** Keeps the app key; the other arguments are accepted and ignored. */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
    }
}
