// Stand-in for the native inertia (dead-reckoning) engine's API: what a match of the driver's fix to the route reports.
package com.didi.map.sdk.nav.inertia;

import com.didi.common.map.model.LatLng;
import com.map.sdk.nav.libc.common.DMKEventPoint;

public interface OnLocationMatched {
    /** The matched point, its route segment, shape offset, distance offset (m), time offset, whether simulated. */
    void onMatched(LatLng point, int segmentIndex, int shapeOffset, int distanceOffset, int timeOffset,
                   boolean isSimulate, DMKEventPoint eventPoint);

    /** The fix is off the route. */
    default void onOffRoute() {
    }

    /** The engine's share-trip state changed. */
    default void onSctxStateUpdate(SctxStateInfo sctxStateInfo) {
    }
}
