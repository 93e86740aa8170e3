// Stand-in for the maker's QR library (dqr): the kinds of code it reads and writes.
package com.didi.dqr;

public enum BarcodeFormat {
    QR_CODE, DATA_MATRIX, CODE_128, EAN_13
}
