/*
 * Accepts verbose through error calls with a tag and message and discards them; each is an empty
 * static method locked on the class.
 */
package com.didi.hawaii.libdebugwatcher;

/**
 * Logging entry points that do nothing.
 */
public final class MemLog {

    public static synchronized void v(String TAG, String msg) {
    }

    public static synchronized void d(String TAG, String msg) {
    }

    public static synchronized void i(String TAG, String msg) {
    }

    public static synchronized void w(String TAG, String msg) {
    }

    public static synchronized void e(String TAG, String msg) {
    }
}
