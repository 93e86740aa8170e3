package com.didi.aoe.core;

/**
 * A failure inside the process service: a model that cannot load, run or close.
 */
public class AoeRemoteException extends Exception {
    public AoeRemoteException(String message) {
        super(message);
    }

    public AoeRemoteException(String message, Throwable cause) {
        super(message, cause);
    }
}
