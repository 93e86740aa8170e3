package com.didi.sdk.logging;

/**
 * A named logger; messages take String.format arguments.
 */
public interface Logger {

    void debug(String msg, Object... args);

    void info(String msg, Object... args);

    void warn(String msg, Object... args);

    void error(String msg, Object... args);

    void error(String msg, Throwable t);
}
