/*
 * Static helpers that write every line to Android's Log under one tag: debug, log and d go to
 * Log.d; info goes to Log.i; warn, warning and logWarning go to Log.w; alert goes to Log.wtf; and
 * error, logError and report go to Log.e. Each overload that takes a Throwable adds its stack
 * trace.
 */
package util.logging;

import android.util.Log;

/**
 * Logs of the older version's code: debug, info, warnings, errors and handled errors.
 * Messages are String.format patterns when arguments follow.
 */
public final class ErrorLogger {
    /**
     * All lines share this tag, so they can be filtered only by level, not by caller.
     */
    private static final String TAG = "ErrorLogger";

    private ErrorLogger() {
    }

    /**
     * With no arguments the message is returned untouched, so a bare percent sign stays plain
     * text. With arguments, format("%d used", 7) gives "7 used", and a conversion with a missing
     * or wrong-typed argument throws at the caller.
     */
    static String format(String message, Object... args) {
        return args == null || args.length == 0 ? message : String.format(message, args);
    }

    /**
     * The message is formatted on every call, even when logcat filters that level out.
     */
    public static void debug(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void debug(Throwable throwable, String message, Object... args) {
        Log.d(TAG, format(message, args), throwable);
    }

    public static void info(String message, Object... args) {
        Log.i(TAG, format(message, args));
    }

    public static void info(Throwable throwable, String message, Object... args) {
        Log.i(TAG, format(message, args), throwable);
    }

    public static void warn(String message, Object... args) {
        Log.w(TAG, format(message, args));
    }

    public static void warn(Throwable throwable, String message, Object... args) {
        Log.w(TAG, format(message, args), throwable);
    }

    public static void warning(String message, Object... args) {
        Log.w(TAG, format(message, args));
    }

    public static void warning(Throwable throwable, String message, Object... args) {
        Log.w(TAG, format(message, args), throwable);
    }

    public static void alert(String message, Object... args) {
        // Depending on system settings, Log.wtf may also end the process with an error dialog.
        Log.wtf(TAG, format(message, args));
    }

    public static void alert(Throwable throwable, String message, Object... args) {
        Log.wtf(TAG, format(message, args), throwable);
    }

    public static void error(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    public static void error(Throwable throwable, String message, Object... args) {
        Log.e(TAG, format(message, args), throwable);
    }

    public static void log(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void log(Throwable throwable, String message, Object... args) {
        Log.d(TAG, format(message, args), throwable);
    }

    public static void d(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void d(Throwable throwable, String message, Object... args) {
        Log.d(TAG, format(message, args), throwable);
    }

    public static void logWarning(String message, Object... args) {
        Log.w(TAG, format(message, args));
    }

    public static void logWarning(Throwable throwable, String message, Object... args) {
        Log.w(TAG, format(message, args), throwable);
    }

    public static void logError(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    public static void logError(Throwable throwable, String message, Object... args) {
        Log.e(TAG, format(message, args), throwable);
    }

    public static void report(Throwable throwable) {
        // The message is String.valueOf(throwable): the class name and message, or "null" for a
        // null throwable.
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
