package com.didi.address.util;

import android.content.Context;

import java.io.IOException;

/** Network checks of the address module. */
public final class NetUtil {
    private NetUtil() {
    }

    /** An I/O failure (no route, time-out, refused connection), as opposed to a bad answer. */
    public static boolean isNetException(Exception e) {
        return e instanceof IOException;
    }

    public static boolean isNetworkAvailable(Context context) {
        return context != null && com.didi.sdk.util.NetUtil.isAvailable(context);
    }
}
