package app.logging;

import android.util.Log;

/**
 * Logs of the database migrations and DAOs.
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
}
