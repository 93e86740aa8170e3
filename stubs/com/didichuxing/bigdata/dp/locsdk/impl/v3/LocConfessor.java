// Stand-in for the location SDK's locating core (a location host): the callback through which a
// strategy hands back one retrieved position or its error.
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

public final class LocConfessor {
    private LocConfessor() {
    }

    public interface RetrieveLocationCallback {
        void onLocationChanged(DIDILocation location);

        void onLocationError(int errNo, ErrInfo errInfo);
    }
}
