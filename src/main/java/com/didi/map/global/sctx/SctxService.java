package com.didi.map.global.sctx;

import com.didi.common.map.model.LatLng;
import com.didi.map.global.sctx.model.EtaEdaInfo;
import com.didi.map.global.sctx.model.SecRouteInfoEx;
import com.didi.map.sdk.nav.inertia.SctxStateInfo;
import com.didi.map.sdk.proto.driver_gl.MapPassengeOrderRouteRes;
import com.didi.map.sdk.proto.driver_gl.OdPoint;

import java.util.List;

/**
 * The passenger's share-trip service of an order. What the service asks its host for while it
 * builds the order route requests is given with the trip param as a SctxSearchGetter.
 */
public interface SctxService {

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
