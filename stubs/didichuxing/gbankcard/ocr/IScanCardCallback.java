// Stand-in for the card OCR SDK (a camera host): scanning is not supported here.
package com.didichuxing.gbankcard.ocr;

public interface IScanCardCallback {
    void onScanResult(ScanCardResult result);
}
