package com.didiglobal.oasis.common.utils;

import android.content.Context;

import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.util.AppUtils;

/**
 * App state checks of the oasis layer.
 */
public class OasUtils {

    /** True while one of the app's activities is started (the app is in front). */
    public static boolean isAppFront() {
        return ActivityLifecycleManager.getInstance().isAppActive();
    }

    /** True for the Brazil build of the app, which uses its own URL scheme and phone code. */
    public static boolean isBrazilPackage(Context context) {
        return context != null && AppUtils.isBrazilApp(context);
    }
}
