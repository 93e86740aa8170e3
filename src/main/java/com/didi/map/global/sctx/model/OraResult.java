/*
 * Wraps one passenger order-route response and derives values from it on demand. The constructor
 * parses the response into an OrderRouteEngineResPack and copies out the route id. The route point
 * list and the driver point are converted lazily on first read and then cached. The new-line flag
 * is set by callers and only stored here.
 */
package com.didi.map.global.sctx.model;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.LatLngUtils;
import com.didi.map.google.util.ConvertUtil;
import com.didi.map.sdk.proto.driver_gl.MapPassengeOrderRouteRes;
import com.didi.map.sdk.proto.driver_gl.TrafficItem;
import com.didi.map.utils.logger.Logger;

import java.util.List;

public class OraResult {
    private MapPassengeOrderRouteRes mRouteRes;
    private List<LatLng> mRoutes;
    private LatLng mDriverPoint;
    private OrderRouteEngineResPack mRouteResPack;
    private boolean mHasNewLine;
    /**
     * Stays 0 when the response or its route id is null.
     */
    private long RouteId;

    public OraResult(MapPassengeOrderRouteRes result) {
        mRouteRes = result;
        mRouteResPack = new OrderRouteEngineResPack();
        mRouteResPack.parseFrom(result);
        if (result != null && result.routeId != null) {
            RouteId = result.routeId;
        }
    }

    public MapPassengeOrderRouteRes getMapPassengeOrderRouteRes() {
        return mRouteRes;
    }

    public OrderRouteEngineResPack getOrderRouteEngineResPack() {
        return mRouteResPack;
    }

    public List<LatLng> getRoutes() {
        // The route points are converted once from the response. After setRoutes, the given list
        // is returned instead; passing null there makes the next read convert again.
        if (mRoutes == null) {
            mRoutes = ConvertUtil.getLatLngListFromDiffGeoPoints(mRouteRes.routePoints);
        }
        return mRoutes;
    }

    public void setRoutes(List<LatLng> routes) {
        mRoutes = routes;
    }

    public LatLng getDriverPoint() {
        // Returns null when the response has no driver point or its coordinates fail
        // locateCorrect. The coordinates are narrowed to float for both the check and the LatLng.
        if (mRouteRes.driverPoint == null || !LatLngUtils.locateCorrect(mRouteRes.driverPoint.lat.floatValue(), mRouteRes.driverPoint.lng.floatValue())) {
            if (Logger.isLoggable()) {
                Logger.d("res.driverPoint is null");
            }
            return null;
        }
        if (mDriverPoint == null) {
            mDriverPoint = new LatLng(mRouteRes.driverPoint.lat.floatValue(), mRouteRes.driverPoint.lng.floatValue());
        }
        return mDriverPoint;
    }

    public List<TrafficItem> getTraffic() {
        return mRouteRes.traffic;
    }

    public int getDirection() {
        // 0 when the response carries no direction.
        return mRouteRes.direction == null ? 0 : mRouteRes.direction;
    }

    public void setHasNewLine(boolean hasNewLine) {
        mHasNewLine = hasNewLine;
    }

    public boolean hasNewLine() {
        return mHasNewLine;
    }

    public long getRouteId() {
        return RouteId;
    }
}
