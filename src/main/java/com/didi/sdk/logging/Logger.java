/*
 * Only five methods are abstract: debug, info, warn and error with format arguments, and error
 * with a Throwable. Every default method routes to one of them. Trace goes to debug. Throwable
 * overloads append the throwable's toString after a space, and the map forms of the event methods
 * append the map's string form the same way.
 */
package com.didi.sdk.logging;

import java.util.Map;

/**
 * A named logger; messages take String.format arguments. Events are messages with attributes.
 */
public interface Logger {

    void debug(String msg, Object... args);

    void info(String msg, Object... args);

    void warn(String msg, Object... args);

    void error(String msg, Object... args);

    void error(String msg, Throwable t);

    default void trace(String msg, Object... args) {
        debug(msg, args);
    }

    default void trace(String msg, Throwable t) {
        // Example: trace("failed", e) becomes debug("failed java.io.IOException: x") with no
        // format arguments.
        debug(msg + ' ' + t);
    }

    default void debug(String msg, Throwable t) {
        debug(msg + ' ' + t);
    }

    default void info(String msg, Throwable t) {
        info(msg + ' ' + t);
    }

    default void warn(String msg, Throwable t) {
        warn(msg + ' ' + t);
    }

    default void traceEvent(String event, Object... args) {
        trace(event, args);
    }

    default void traceEvent(String event, Map<?, ?> attrs) {
        // Example: traceEvent("tap", {id=3}) becomes trace("tap {id=3}"), which then goes to debug
        // with empty arguments.
        trace(event + ' ' + attrs);
    }

    default void debugEvent(String event, Object... args) {
        debug(event, args);
    }

    default void debugEvent(String event, Map<?, ?> attrs) {
        debug(event + ' ' + attrs);
    }

    default void infoEvent(String event, Object... args) {
        info(event, args);
    }

    default void infoEvent(String event, Map<?, ?> attrs) {
        info(event + ' ' + attrs);
    }

    default void warnEvent(String event, Object... args) {
        warn(event, args);
    }

    default void warnEvent(String event, Map<?, ?> attrs) {
        warn(event + ' ' + attrs);
    }

    default void errorEvent(String event, Object... args) {
        error(event, args);
    }

    default void errorEvent(String event, Map<?, ?> attrs) {
        error(event + ' ' + attrs);
    }

    /** Writes the line as it is, at debug level. */
    default void println(String line) {
        // Passing the line as the %s argument keeps any '%' inside it from being read as a format
        // specifier.
        debug("%s", line);
    }

    default boolean isTraceEnabled() {
        // Unless an implementation overrides them, all five level checks report enabled, so
        // guarded calls always log.
        return true;
    }

    default boolean isDebugEnabled() {
        return true;
    }

    default boolean isInfoEnabled() {
        return true;
    }

    default boolean isWarnEnabled() {
        return true;
    }

    default boolean isErrorEnabled() {
        return true;
    }

    default String getName() {
        // Without an override this is the implementing class's simple name, which is empty for an
        // anonymous class.
        return getClass().getSimpleName();
    }
}
