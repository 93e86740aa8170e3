package com.didi.trackupload.sdk.utils;

import com.didi.trackupload.sdk.datachannel.protobuf.TrackLocationInfo;

/**
 * Short texts of the track upload's data for the log.
 */
public final class LogStringUtils {
    private LogStringUtils() {
    }

    public static String parseLocationInfo(TrackLocationInfo loc) {
        if (loc == null) {
            return "null";
        }
        return "[lat=" + loc.lat + ", lng=" + loc.lng + ", acc=" + loc.accuracy + ", ts=" + loc.timestamp + "]";
    }
}
