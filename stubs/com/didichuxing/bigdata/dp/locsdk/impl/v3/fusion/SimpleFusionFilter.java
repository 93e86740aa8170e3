// The location SDK's choice among the fixes of one turn (written from the v3 global strategy): the
// most accurate of the Google fused, OS network and current GPS fixes; the last GPS fix only when
// none of them is there.
package com.didichuxing.bigdata.dp.locsdk.impl.v3.fusion;

import android.location.Location;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.trace.data.ETraceSource;
import com.didichuxing.bigdata.dp.locsdk.util.Utils;

public class SimpleFusionFilter {

    public DIDILocation getTargetLocation(Location googleFlp, OSLocationWrapper nlp, DIDILocation gps,
                                          DIDILocation lastGps) {
        DIDILocation best = gps;
        best = better(best, DIDILocation.loadFromSystemLoc(googleFlp, ETraceSource.googleflp, Utils.getCoordinateType()));
        best = better(best, DIDILocation.loadFromSystemLoc(nlp, ETraceSource.nlp, Utils.getCoordinateType()));
        return best != null ? best : lastGps;
    }

    private static DIDILocation better(DIDILocation a, DIDILocation b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        return b.getAccuracy() < a.getAccuracy() ? b : a;
    }

    public void destroy() {
    }
}
