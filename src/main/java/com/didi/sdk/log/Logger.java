/*
 * Writes to android.util.Log under the fixed tag "DiDi", or under a caller's tag through t().
 */
package com.didi.sdk.log;

import android.util.Log;

/**
 * The shell's static log facade.
 */
public class Logger {

    private static final String TAG = "DiDi";

    public static void d(String msg, Object... args) {
        // With no arguments the message is logged as it is, so a literal '%' is not treated as a
        // format specifier.
        Log.d(TAG, args.length == 0 ? msg : String.format(msg, args));
    }

    public static void e(String msg, Object... args) {
        Log.e(TAG, args.length == 0 ? msg : String.format(msg, args));
    }

    /**
     * A logger writing under the given tag.
     */
    public static Printer t(String tag) {
        return new Printer(tag);
    }

    public static final class Printer {
        private final String tag;

        Printer(String tag) {
            // A null tag falls back to the shared "DiDi" tag.
            this.tag = tag == null ? TAG : tag;
        }

        public void d(String msg) {
            // String.valueOf turns a null message into the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }
}
