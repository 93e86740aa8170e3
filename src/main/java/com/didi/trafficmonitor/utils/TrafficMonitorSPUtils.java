/*
 * Stores whether the traffic monitor toast is on in a private SharedPreferences file. Reads
 * default to off until setToastStatus is called.
 */
package com.didi.trafficmonitor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The traffic monitor's settings: whether a toast is shown for each suspicious request.
 */
public final class TrafficMonitorSPUtils {

    private static final String SP_NAME = "traffic_monitor";
    private static final String KEY_TOAST = "toast_open";

    private TrafficMonitorSPUtils() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isToastOpen(Context context) {
        return sp(context).getBoolean(KEY_TOAST, false);
    }

    public static void setToastStatus(Context context, boolean open) {
        // apply updates the in-memory value at once and writes the file to disk asynchronously.
        sp(context).edit().putBoolean(KEY_TOAST, open).apply();
    }
}
