// Stand-in for the maker's QR library (dqr): options of encoding (charset, error correction, margin).
package com.didi.dqr;

public enum EncodeHintType {
    CHARACTER_SET, ERROR_CORRECTION, MARGIN
}
