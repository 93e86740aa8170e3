package com.didi.map.utils.logger;

/**
 * Where the logger's lines go; an adapter may refuse lines by priority and tag.
 */
public interface LogAdapter {

    boolean isLoggable(int priority, String tag);

    void log(int priority, String tag, String message);
}
