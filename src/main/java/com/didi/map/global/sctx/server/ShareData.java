/*
 * Holds per-route state for the sctx server: the route id, route points, the original driver GPS
 * point, traffic items and two error collectors. Most queries about the driver, ETA/EDA and mock
 * limits are forwarded to a DataHandler injected with agentSctxDataService. Getters hand out the
 * stored objects themselves, so callers share the live lists, and clean resets the route-bound
 * fields.
 */
package com.didi.map.global.sctx.server;

import com.didi.common.map.model.LatLng;
import com.didi.map.global.sctx.model.ErrorCodeCollect;
import com.didi.map.global.sctx.model.RuntimeErrorCollect;
import com.didi.map.sdk.proto.driver_gl.TrafficItem;
import com.map.sdk.nav.libc.common.RouteGuidanceGPSPoint;

import java.util.ArrayList;
import java.util.List;

public class ShareData {
    protected long RouteId;
    protected ArrayList<LatLng> CurRoutePoints = new ArrayList<>();

    protected RouteGuidanceGPSPoint OraDriverGPSPoint;
    protected LatLng DriverLatLng;

    /**
     * Null until agentSctxDataService runs. Every delegating getter and doMatchPoint dereference
     * it, so calling them before injection throws NullPointerException.
     */
    protected DataHandler mDataHandler;

    protected ErrorCodeCollect ErrorCodeCollect = new ErrorCodeCollect();
    protected RuntimeErrorCollect RuntimeErrorCollect = new RuntimeErrorCollect();
    protected List<TrafficItem> TrafficItems = new ArrayList<>();


    protected long getRouteId() {
        return RouteId;
    }

    protected void agentSctxDataService(DataHandler service) {
        this.mDataHandler = service;
    }

    protected RouteGuidanceGPSPoint getLastMatchGPSPoint() {
        return mDataHandler.getLastMatchGPSPoint();
    }

    protected int getDriverMatchEda() {
        return mDataHandler.getDriverMatchEda();
    }

    protected double getMaxMockDistance() {
        return mDataHandler.getMaxMockDistance();
    }

    protected long getMaxMockTime() {
        return mDataHandler.getMaxMockTime();
    }

    protected boolean isSimulateReachEtaEdaLimit() {
        return mDataHandler.isSimulateReachEtaEdaLimit();
    }

    protected int getDistanceLeft(RouteGuidanceGPSPoint driverPoint) {
        return mDataHandler.distanceLeft(driverPoint);
    }

    protected int getEta() {
        return mDataHandler.getEta();
    }

    protected int getEda() {
        return mDataHandler.getEda();
    }

    protected LatLng getDriverPoint() {
        return mDataHandler.getDriverPoint();
    }

    protected List<LatLng> getCurRoutePoints() {
        return CurRoutePoints;
    }

    protected List<TrafficItem> getTrafficItems() {
        return TrafficItems;
    }

    protected RouteGuidanceGPSPoint getOraDriverGPSPoint() {
        return OraDriverGPSPoint;
    }

    protected ErrorCodeCollect getErrorCodeCollect() {
        return ErrorCodeCollect;
    }

    protected RuntimeErrorCollect getRuntimeCollect() {
        return RuntimeErrorCollect;
    }

    protected void doMatchPoint() {
        mDataHandler.doMatchPoint();
    }

    /**
     * Leaves DriverLatLng, mDataHandler and both error collectors untouched. The lists are cleared
     * in place, so any list previously returned by a getter becomes empty too.
     */
    public void clean() {
        RouteId = 0L;
        OraDriverGPSPoint = null;
        // The lists start non-null but the fields are not final, hence these checks.
        if (CurRoutePoints != null) {
            CurRoutePoints.clear();
        }

        if (TrafficItems != null) {
            TrafficItems.clear();
        }
    }
}
