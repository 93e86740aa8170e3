package com.didiglobal.domainservice.utils;

import android.util.Log;

/**
 * Log of the domain service (which host suffix the app talks to): one tag for all its lines.
 */
public final class ELog {
    private static final String TAG = "DomainService";

    private ELog() {
    }

    public static void log(String msg) {
        Log.i(TAG, msg == null ? "null" : msg);
    }
}
