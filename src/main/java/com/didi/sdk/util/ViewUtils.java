package com.didi.sdk.util;

import android.content.Context;

/**
 * View measurements of the shell.
 */
public class ViewUtils {

    /** The status bar height in px, 0 when the system does not name one. */
    public static int getStatusBarHeight(Context context) {
        return AppUtils.getStatusBarHeight(context);
    }
}
