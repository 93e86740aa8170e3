/*
 * Writes each line to logcat at its priority, using placeholder text in place of a null tag or
 * message.
 */
package com.didi.map.utils.logger;

import android.util.Log;

/**
 * Writes lines to logcat.
 */
public class LogcatLogStrategy implements LogStrategy {

    @Override
    public void log(int priority, String tag, String message) {
        Log.println(priority, tag == null ? "NO_TAG" : tag, message == null ? "null" : message);
    }
}
