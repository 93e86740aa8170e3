package com.didi.aoe.core;

/**
 * A model input or output that cannot be converted.
 */
public class AoeException extends Exception {
    public AoeException(String message) {
        super(message);
    }

    public AoeException(String message, Throwable cause) {
        super(message, cause);
    }
}
