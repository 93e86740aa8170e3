// The location SDK's listener of Google fused fixes (written from the v3 global strategy).
package com.didichuxing.bigdata.dp.locsdk.impl.v3.googleflp;

import android.location.Location;

public interface GoogleFLPListener {
    void onLocationChanged(Location location);
}
