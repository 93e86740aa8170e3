// Stand-in for the maker's sign-in SDK: its step log, written to android.util.Log.
package com.didi.unifylogin.utils;

import android.util.Log;

public final class LoginLog {
    private LoginLog() {
    }

    public static void write(String msg) {
        Log.i("OneLogin", String.valueOf(msg));
    }
}
