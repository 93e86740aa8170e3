// Stand-in for the card OCR SDK (a camera host): scanning is not supported here.
package com.didichuxing.gbankcard.ocr;

import android.app.Activity;
import android.content.Context;

public final class ScanCardHelper {
    /** Code of a scan that cannot run on this device. */
    public static final int CODE_NOT_SUPPORTED = 105;

    private ScanCardHelper() {
    }

    public static boolean supportScan(Context context) {
        return false;
    }

    public static void scan(Activity activity, ScanCardParam param, IScanCardCallback callback) {
        ScanCardResult result = new ScanCardResult();
        result.code = CODE_NOT_SUPPORTED;
        result.type = param.type;
        callback.onScanResult(result);
    }

    public static void onOcrVerifyDone(boolean success) {
    }
}
