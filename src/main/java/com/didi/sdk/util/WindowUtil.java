package com.didi.sdk.util;

import android.content.Context;

/**
 * Size of the screen the app draws on, in px.
 */
public class WindowUtil {

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
