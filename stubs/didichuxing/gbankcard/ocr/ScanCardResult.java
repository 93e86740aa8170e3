// Stand-in for the card OCR SDK (a camera host): scanning is not supported here.
package com.didichuxing.gbankcard.ocr;

public class ScanCardResult {
    /** 0 success; other codes are failures. */
    public int code;
    /** 0 scan the user started, 1 scan the server asked for. */
    public int type;
    public String cardNum;
}
