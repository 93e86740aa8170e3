// Stand-in for the location SDK (v3): told by a locating strategy of each position, error and
// provider status (the v1 strategies have their own copy in their package).
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

interface LocationUpdateInternalListener {
    void onLocationUpdate(DIDILocation didiLocation, long timestamp);

    void onLocationErr(ErrInfo err, long timestamp);

    void onStatusUpdate(String provider, int status);
}
