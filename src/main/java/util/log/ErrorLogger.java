package util.log;

import android.util.Log;

/**
 * Logs of the map and deep-link code.
 * Messages are String.format patterns when arguments follow.
 */
public final class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    private ErrorLogger() {
    }

    static String format(String message, Object... args) {
        return args == null || args.length == 0 ? message : String.format(message, args);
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
}
