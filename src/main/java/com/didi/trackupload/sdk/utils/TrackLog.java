package com.didi.trackupload.sdk.utils;

import android.util.Log;

/**
 * The track upload's debug log.
 */
public final class TrackLog {
    private TrackLog() {
    }

    public static void d(String tag, String msg) {
        Log.d("TrackUpload_" + tag, msg);
    }
}
