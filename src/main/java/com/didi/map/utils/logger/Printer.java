package com.didi.map.utils.logger;

/**
 * Logs through the adapters with an optional one-shot tag.
 */
public interface Printer {

    Printer t(String tag);

    void d(String message, Object... args);

    void e(String message, Object... args);

    void i(String message, Object... args);

    void w(String message, Object... args);
}
