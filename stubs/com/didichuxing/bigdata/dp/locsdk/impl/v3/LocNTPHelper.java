// Stand-in for the location SDK's NTP time correction (v3): with no time server the device clock is right, so fixes keep their times.
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import com.didi.flp.data_structure.FLPLocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

class LocNTPHelper {
    static void adjustLocTimestampWhenDispatch(DIDILocation location) {
    }

    static void adjustDIDIFLPTimestamp(FLPLocation location) {
    }
}
