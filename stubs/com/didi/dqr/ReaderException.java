// Stand-in for the maker's QR library (dqr): base of the decoding failures.
package com.didi.dqr;

public abstract class ReaderException extends Exception {
    ReaderException(String message) {
        super(message);
    }
}
