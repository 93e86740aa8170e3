// Stand-in for the maker's QR library (dqr): encoding failed.
package com.didi.dqr;

public final class WriterException extends Exception {
    public WriterException(String message) {
        super(message);
    }
}
