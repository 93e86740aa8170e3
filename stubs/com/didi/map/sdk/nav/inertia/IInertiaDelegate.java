// Stand-in for the native inertia engine's API: binds the driver's fixes to the route and reports matches.
package com.didi.map.sdk.nav.inertia;

import com.didi.common.map.model.LatLng;
import com.map.sdk.nav.libc.common.RouteGuidanceGPSPoint;

import java.util.List;

public interface IInertiaDelegate {

    interface ISimulateEvaluateCallback {
        void onReceiveSimulateInfo(SimulateInfo simulateInfo);

        void onReceiveCarMoveInfo(CarMoveInfo carMoveInfo);
    }

    void setPredictionApolloParams(String params);

    void setSimulateEvaluateCallback(ISimulateEvaluateCallback callback);

    void setOrderInfo(String orderId, int type);

    void setOnLocationMatched(OnLocationMatched listener);

    void setRequestIntervalInMills(int intervalMills);

    void setRoutePoints(List<LatLng> points);

    void setRoutePoints(List<LatLng> points, boolean simulate);

    void setRoutePoints(List<LatLng> points, int destIndex, boolean simulate);

    void onRecvDriverLocation(RouteGuidanceGPSPoint point);

    void resetRecvDriverLocation();

    /** Matches the last fix to the route and reports it to the OnLocationMatched listener. */
    void getMatchPoint(boolean simulateEnable);

    int getMatchPointType();

    RouteGuidanceGPSPoint getLastMatchGPSPoint();

    /** Metres of route left after the last match, -1 without one. */
    int distanceLeft();

    int distanceLeft(RouteGuidanceGPSPoint point);

    void destroy();
}
