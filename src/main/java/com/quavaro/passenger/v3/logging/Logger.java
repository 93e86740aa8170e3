/*
 * Static wrappers over android.util.Log at the warn, info and debug levels.
 */
package com.quavaro.passenger.v3.logging;

import android.util.Log;

/** Tagged logs of the v3 screens; messages are String.format patterns when arguments follow. */
public final class Logger {
    private Logger() {
    }

    public static void warn(String tag, String message, Object... args) {
        // With no arguments the message is logged unformatted, so a '%' in it is not read as a
        // format sign; warn also treats a null array that way.
        Log.w(tag, args == null || args.length == 0 ? message : String.format(message, args));
    }

    public static void info(String tag, String message, Object... args) {
        android.util.Log.i(tag, args.length == 0 ? message : String.format(message, args));
    }

    public static void debug(String tag, String message, Object... args) {
        android.util.Log.d(tag, args.length == 0 ? message : String.format(message, args));
    }
}
