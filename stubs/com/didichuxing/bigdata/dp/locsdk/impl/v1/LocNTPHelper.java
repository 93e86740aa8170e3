// Stand-in for the location SDK's NTP time correction: with no time server the device clock is right, so fixes keep their times.
package com.didichuxing.bigdata.dp.locsdk.impl.v1;

import android.location.Location;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

class LocNTPHelper {
    static void adjustSystemLocationTimestamp(Location location) {
    }

    static void adjustLocTimestampWhenDispatch(DIDILocation location) {
    }
}
