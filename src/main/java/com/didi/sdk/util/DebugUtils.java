/*
 * Reports whether the app is a debuggable build by testing FLAG_DEBUGGABLE in the application
 * info; the no-argument form uses the global app context.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.didi.sdk.app.DIDIApplication;

/**
 * Whether this is a debuggable build.
 */
public class DebugUtils {

    public static boolean isDebug() {
        return isDebug(DIDIApplication.getAppContext());
    }

    /**
     * A null context or missing application info counts as not debuggable.
     */
    static boolean isDebug(Context context) {
        return context != null && context.getApplicationInfo() != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
