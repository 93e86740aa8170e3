package com.didi.map.sdk.sharetrack.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The share-trip SDK's network state: init keeps the application context, isConnected tells
 * whether a request can go out now.
 */
public final class NetUtils {
    private static Context sContext;

    private NetUtils() {
    }

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
    }

    /** Whether the device has a connected network (true when not initialised). */
    public static boolean isConnected() {
        if (sContext == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
