// Stand-in for the maker's BFF request library: its debug log.
package com.android.didi.bfflib.utils;

import android.util.Log;

public final class BffLog {

    private BffLog() {
    }

    public static void d(String msg) {
        Log.d("Bff", String.valueOf(msg));
    }
}
