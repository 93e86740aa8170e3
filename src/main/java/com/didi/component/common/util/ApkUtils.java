package com.didi.component.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Facts about the installed app.
 */
public final class ApkUtils {

    private ApkUtils() {
    }

    /** The app's name as the launcher shows it. */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }
}
