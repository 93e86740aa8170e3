package com.didi.map.utils.logger;

/**
 * Writes a formatted log line somewhere (logcat, a window, a file).
 */
public interface LogStrategy {

    void log(int priority, String tag, String message);
}
