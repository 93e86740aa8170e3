package com.didi.sdk.util;

/**
 * Writes the launch's time marks to the log. Nothing in this build takes marks, so there is
 * nothing to write.
 */
public class LogTimer {

    private static final LogTimer INSTANCE = new LogTimer();

    public static LogTimer get() {
        return INSTANCE;
    }

    public void dump() {
    }
}
