/*
 * Reports connectivity by asking the ConnectivityManager, through the SystemUtils wrapper, for the
 * active network; no active network, or one not yet connected, counts as unavailable.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.didi.sdk.apm.SystemUtils;

/**
 * Whether the device has a network connection.
 */
public class NetUtil {

    public static boolean isAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = SystemUtils.getActiveNetworkInfo(manager);
        return info != null && info.isConnected();
    }
}
