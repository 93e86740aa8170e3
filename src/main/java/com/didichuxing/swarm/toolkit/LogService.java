/*
 * Declares a leveled logging service with five is-enabled checks, one for each level from verbose
 * to error. Each level also has a tag-and-message method and an overload that takes a Throwable as
 * well, so callers can report errors at any level.
 */
package com.didichuxing.swarm.toolkit;

public interface LogService {

    boolean isVerboseEnabled();

    boolean isDebugEnabled();

    boolean isInfoEnabled();

    boolean isWarnEnabled();

    boolean isErrorEnabled();

    void verbose(String tag, String message);

    void verbose(String tag, String message, Throwable throwable);

    void debug(String tag, String message);

    void debug(String tag, String message, Throwable throwable);

    void info(String tag, String message);

    void info(String tag, String message, Throwable throwable);

    void warn(String tag, String message);

    void warn(String tag, String message, Throwable throwable);

    void error(String tag, String message);

    void error(String tag, String message, Throwable throwable);
}
