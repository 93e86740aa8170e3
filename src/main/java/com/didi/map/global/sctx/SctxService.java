package com.didi.map.global.sctx;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.map.global.sctx.model.EtaEdaInfo;
import com.didi.map.global.sctx.model.SctxTripParam;
import com.didi.map.global.sctx.model.SecRouteInfoEx;
import com.didi.map.sdk.nav.car.CarMarker;
import com.didi.map.sdk.nav.inertia.SctxStateInfo;
import com.didi.map.sdk.proto.driver_gl.MapPassengeOrderRouteRes;
import com.didi.map.sdk.proto.driver_gl.OdPoint;

import java.util.List;

/**
 * The passenger's share-trip service of an order. What the service asks its host for while it
 * builds the order route requests is given with the trip param as a SctxSearchGetter. The host
 * enters, resumes, pauses and leaves it with its page; meanwhile it draws the driver's car and
 * route and tells the host through its SctxCallbacks.
 */
public interface SctxService {

    /** The host's own sender of the order route requests (the service sends them itself). */
    interface SctxOraNetAgent {
    }

    void enter();

    void resume();

    void pause();

    void leave();

    boolean isRunning();

    long getRouteId();

    CarMarker getCarMarker();

    LatLng getDriverPoint();

    /** The route still ahead of the car. */
    List<LatLng> getRemainingRoutePoints();

    double getRemainingRouteDistance();

    List<LatLng> getRoutePoints();

    List<Line> getLines();

    void setCarIcon(BitmapDescriptor bitmapDescriptor);

    boolean set3DCarIcons(boolean isDiff, List<String> icons);

    void setOraRequestInterval(long intervalTime);

    void updatePickupPoint(LatLng pickupPoint);

    void updateDestination(LatLng destinationPoint);

    void setWayPoints(List<OdPoint> odPoints, long odPointsTimestamp);

    void setSctxOraNetAgent(SctxOraNetAgent oraNetAgent);

    void registerSctxCallback(SctxCallback sctxCallback);

    void unRegisterSctxCallback(SctxCallback sctxCallback);

    /** @deprecated leave() ends the service. */
    @Deprecated
    void destroy();

    void update(SctxTripParam sctxTripParam);

    /** @deprecated enter() starts the service. */
    @Deprecated
    void start();

    /** @deprecated pause() or leave(). */
    @Deprecated
    void stop();

    void cancelPickupPointRecommend();

    /** 1 the route to the pick-up point, 2 the route to the recommended one. */
    void chooseLine(int lineIndex);

    void showRecommendPickupPoint(boolean show);

    interface SctxSearchGetter {
        String getUserId();

        LatLng getUserLocation();

        String getUserRole();

        String getPageReferrer();
    }

    /** What the service tells its host while it follows the order's route and the driver. */
    interface SctxCallback {
        void onSyncStart();

        void onSyncSuccess(MapPassengeOrderRouteRes res);

        void onSyncFail(Exception e);

        void onEtaEdaUpdate(EtaEdaInfo etaEdaInfo);

        /** The server named an order stage the service does not expect. */
        void onAbnormalOrderStageCallback(int stage);

        void onRouteAnimationStart();

        void onRouteAnimationEnd();

        void onSctxStateUpdate(SctxStateInfo sctxStateInfo);

        void onWayPointsStateUpdate(boolean isExpired, List<OdPoint> wayPoints);

        void onWayPointsStateUpdateForMiniBus(List<OdPoint> wayPoints);

        void onStartDestinationUpdate(LatLng start, LatLng destination);

        /** A second route to a recommended pick-up point is shown (true) or gone (false). */
        void showSecRouteInfoCallback(SecRouteInfoEx secRouteInfoEx, boolean show);

        /** The passenger chose a recommended pick-up point on the map. */
        void selectedPickupPoint(LatLng point);

        /** The driver left the route and a new one is drawn. */
        void goingOffCourse();
    }
}
