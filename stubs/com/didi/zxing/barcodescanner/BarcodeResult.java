// Stand-in for the maker's QR scanner SDK (a camera host): the text of a code the camera read.
package com.didi.zxing.barcodescanner;

public class BarcodeResult {
    private final String text;

    public BarcodeResult(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
