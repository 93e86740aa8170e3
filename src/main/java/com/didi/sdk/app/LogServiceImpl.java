/*
 * Maps the toolkit's tag-based LogService onto the SDK logging framework, with verbose mapped to
 * trace. Every level check asks one shared logger named "LogService". Each message goes to a
 * logger looked up by the caller's tag. A message therefore passes two filters: the shared
 * logger's level first, then the tagged logger's own level.
 */
package com.didi.sdk.app;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.swarm.toolkit.LogService;

class LogServiceImpl implements LogService {

    /**
     * This is the shared gate for all five enabled checks. It is created once, when the class
     * loads.
     */
    static final Logger sLogger = LoggerFactory.getLogger("LogService");

    @Override
    public boolean isVerboseEnabled() {
        // The backing logger has no verbose level, so verbose is answered by trace.
        return sLogger.isTraceEnabled();
    }

    @Override
    public boolean isDebugEnabled() {
        return sLogger.isDebugEnabled();
    }

    @Override
    public boolean isInfoEnabled() {
        return sLogger.isInfoEnabled();
    }

    @Override
    public boolean isWarnEnabled() {
        return sLogger.isWarnEnabled();
    }

    @Override
    public boolean isErrorEnabled() {
        return sLogger.isErrorEnabled();
    }

    @Override
    public void verbose(String tag, String msg) {
        // The gate checks the shared logger, not the tagged one. With the shared logger at trace
        // and the tagged logger at info, this call still reaches trace() and the tagged logger
        // decides.
        if (isVerboseEnabled()) {
            // The logger is looked up by tag on every call; nothing is cached here.
            LoggerFactory.getLogger(tag).trace(msg);
        }
    }

    @Override
    public void verbose(String tag, String msg, Throwable throwable) {
        if (isVerboseEnabled()) {
            LoggerFactory.getLogger(tag).trace(msg, throwable);
        }
    }

    @Override
    public void debug(String tag, String msg) {
        if (isDebugEnabled()) {
            LoggerFactory.getLogger(tag).debug(msg);
        }
    }

    @Override
    public void debug(String tag, String msg, Throwable throwable) {
        if (isDebugEnabled()) {
            LoggerFactory.getLogger(tag).debug(msg, throwable);
        }
    }

    @Override
    public void info(String tag, String msg) {
        if (isInfoEnabled()) {
            LoggerFactory.getLogger(tag).info(msg);
        }
    }

    @Override
    public void info(String tag, String msg, Throwable throwable) {
        if (isInfoEnabled()) {
            LoggerFactory.getLogger(tag).info(msg, throwable);
        }
    }

    @Override
    public void warn(String tag, String msg) {
        if (isWarnEnabled()) {
            LoggerFactory.getLogger(tag).warn(msg);
        }
    }

    @Override
    public void warn(String tag, String msg, Throwable throwable) {
        if (isWarnEnabled()) {
            LoggerFactory.getLogger(tag).warn(msg, throwable);
        }
    }

    @Override
    public void error(String tag, String msg) {
        if (isErrorEnabled()) {
            LoggerFactory.getLogger(tag).error(msg);
        }
    }

    /**
     * This follows the same gate-then-delegate pattern as the other levels, passing the throwable
     * to the tagged logger along with the message.
     */
    @Override
    public void error(String tag, String msg, Throwable throwable) {
        if (isErrorEnabled()) {
            LoggerFactory.getLogger(tag).error(msg, throwable);
        }
    }
}
