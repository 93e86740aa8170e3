/*
 * Holds cached state for the passenger scene: the latest EtaEda value, the isRouteExtAnimating
 * flag, and a DrivingStartEndMarker built from a context.
 */
package com.didi.map.global.flow.scene.vamos.sctx.passenger.model;

import android.content.Context;

import com.didi.map.global.flow.model.EtaEda;
import com.didi.map.global.flow.scene.order.serving.components.DrivingStartEndMarker;

public class SctxSceneCachedValue {
    public EtaEda etaEda;
    public boolean isRouteExtAnimating;
    public DrivingStartEndMarker startEndMarker;

    /**
     * Only startEndMarker is created here; etaEda stays null and isRouteExtAnimating false until
     * callers assign them.
     */
    public SctxSceneCachedValue(Context mContext) {
        this.startEndMarker = new DrivingStartEndMarker(mContext);
    }
}
