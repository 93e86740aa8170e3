// Stand-in for the maker's QR library (dqr): options of one decode (formats looked for, harder search).
package com.didi.dqr;

import java.util.EnumSet;
import java.util.Set;

public class DecodeOptions {
    public Set<BarcodeFormat> formats = EnumSet.of(BarcodeFormat.QR_CODE);
    public boolean tryHarder;
}
