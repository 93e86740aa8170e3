package com.didi.soda.customer.foundation.rpc.net;

/**
 * A failed food-delivery request: the server's error number and message, or -1 when the server
 * could not be reached.
 */
public class SFRpcException extends Exception {
    private final int mCode;

    public SFRpcException(int code, String message) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
