// Stand-in for the maker's QR library (dqr): decoding failed because the code was found but its checksum failed.
package com.didi.dqr;

public final class ChecksumException extends ReaderException {
    public ChecksumException(String message) {
        super(message);
    }
}
