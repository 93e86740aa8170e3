package com.didi.global.qrscan.inter;

/**
 * What the scan page does with a scanned QR code.
 */
public interface QRCodeProcess {
    /** Handles the code's text; true when it was used. */
    boolean process(String code);
}
