package com.didi.sdk.util;

import android.content.Context;

/**
 * Facts about the app build and the window it draws in.
 */
public class AppUtils {

    private static final String BRAZIL_PACKAGE_SUFFIX = ".brazil";

    /**
     * True for a test build (the debuggable flag), which may talk to test hosts.
     */
    public static boolean isTestNow(Context context) {
        return DebugUtils.isDebug(context);
    }

    /**
     * True when the installed package is the Brazil flavour of the app.
     */
    public static boolean isBrazilApp(Context context) {
        return context != null && context.getPackageName() != null
                && context.getPackageName().endsWith(BRAZIL_PACKAGE_SUFFIX);
    }

    /**
     * True when the installed package is the global flavour of the app (com.didiglobal.passenger),
     * which has its own pictures.
     */
    public static boolean isGlobalApp(Context context) {
        return context != null && "com.didiglobal.passenger".equals(context.getPackageName());
    }

    /**
     * The status bar height in px, 0 when the system does not name one.
     */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
