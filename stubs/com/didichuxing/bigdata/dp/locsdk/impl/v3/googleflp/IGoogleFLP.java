// The location SDK's source of Google fused fixes (written from the v3 global strategy).
package com.didichuxing.bigdata.dp.locsdk.impl.v3.googleflp;

import android.location.Location;

public interface IGoogleFLP {
    void setLocationListener(GoogleFLPListener listener);

    void init(long interval);

    /** The last fused fix, or null. */
    Location getGoogleFlpLoc();

    void destroy();
}
