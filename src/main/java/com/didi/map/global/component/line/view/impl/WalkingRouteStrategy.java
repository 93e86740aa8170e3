/*
 * Contract by which a strategy turns each location fix into a style and a route. It reports them
 * through IStrategyCallback.draw using DottedLine or FlowingAnimation.
 */
package com.didi.map.global.component.line.view.impl;

import com.didi.common.map.model.LatLng;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface WalkingRouteStrategy {

    @Retention(RetentionPolicy.SOURCE)
    @interface StyleType {

    }

    interface IStrategyCallback {

        void draw(@StyleType int style, List<LatLng> routes);
    }

    int DottedLine = 1;
    int FlowingAnimation = 2;

    void onLocationChanged(DIDILocation location, IStrategyCallback callback);

    void updateDestPoint(LatLng destPoint);
}
