package com.didi.sdk.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Lock-screen trip card helpers.
 */
public final class LockScreenUtilKt {

    private LockScreenUtilKt() {
    }

    /** The app may draw over other apps (needed for the trip card over the lock screen). */
    public static boolean hasOverlayPermission(Context context) {
        if (context == null) {
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
