package com.didi.map.utils.logger;

/**
 * Shapes a log line before it is written.
 */
public interface FormatStrategy {

    void log(int priority, String tag, String message);
}
