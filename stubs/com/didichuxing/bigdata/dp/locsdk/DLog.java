// Stand-in for the location SDK's debug log: hands on to android.util.Log.
package com.didichuxing.bigdata.dp.locsdk;

import android.util.Log;

public final class DLog {
    private DLog() {
    }

    public static void d(String msg) {
        Log.d("DIDILocSDK", String.valueOf(msg));
    }
}
