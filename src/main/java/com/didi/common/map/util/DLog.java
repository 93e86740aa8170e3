package com.didi.common.map.util;

import android.util.Log;

/**
 * The map SDK's debug log: formats the message with its arguments and writes it to logcat.
 */
public final class DLog {

    private DLog() {
    }

    public static void d(String tag, String msg, Object... args) {
        String text = msg;
        if (args != null && args.length > 0 && msg != null) {
            try {
                text = String.format(msg, args);
            } catch (RuntimeException e) {
                text = msg;
            }
        }
        Log.d(tag == null ? "DLog" : tag, text == null ? "null" : text);
    }
}
