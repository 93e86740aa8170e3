// Stand-in for the maker's QR library (dqr): decoding failed because no code was found in the image.
package com.didi.dqr;

public final class NotFoundException extends ReaderException {
    public NotFoundException(String message) {
        super(message);
    }
}
