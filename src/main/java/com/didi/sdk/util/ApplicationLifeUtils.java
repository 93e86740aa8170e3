package com.didi.sdk.util;

import android.content.Context;

/**
 * Tells whether the application has finished its first home screen start.
 */
public class ApplicationLifeUtils {

    private static boolean sInit;

    /** False on the first call in a process, true after. */
    public static boolean isApplicationInit(Context context) {
        boolean init = sInit;
        sInit = true;
        return init;
    }
}
