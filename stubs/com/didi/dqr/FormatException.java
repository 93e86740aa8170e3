// Stand-in for the maker's QR library (dqr): decoding failed because the code was found but is malformed.
package com.didi.dqr;

public final class FormatException extends ReaderException {
    public FormatException(String message) {
        super(message);
    }
}
