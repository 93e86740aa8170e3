// Stand-in for the maker's QR library (dqr): an image reduced to black and white modules, ready to decode.
package com.didi.dqr;

import com.didi.dqr.common.BitMatrix;

public final class BinaryBitmap {
    private final BitMatrix matrix;

    public BinaryBitmap(BitMatrix matrix) {
        this.matrix = matrix;
    }

    public BitMatrix getBlackMatrix() {
        return matrix;
    }

    public int getWidth() {
        return matrix.getWidth();
    }

    public int getHeight() {
        return matrix.getHeight();
    }
}
