package com.didi.map.global.flow.component.sctx;

import android.content.Context;

import androidx.lifecycle.ViewModelStore;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.map.global.sctx.ISctxController;
import com.didi.map.global.sctx.InputParam;
import com.didi.map.global.sctx.SctxService;
import com.didi.map.global.sctx.ShareInputParam;
import com.didi.map.global.sctx.model.EtaEdaInfo;
import com.didi.map.global.sctx.model.SecRouteInfoEx;
import com.didi.map.global.sctx.model.OraResult;
import com.didi.map.global.sctx.model.SctxTripParam;
import com.didi.map.global.sctx.server.SctxDataService;
import com.didi.map.global.sctx.server.ServiceCallBack;
import com.didi.map.global.sctx.server.ShareData;
import com.didi.map.google.util.ConvertUtil;
import com.didi.map.sdk.nav.car.CarMarker;
import com.didi.map.sdk.proto.driver_gl.MapPassengeOrderRouteRes;
import com.didi.map.sdk.proto.driver_gl.PickupPoint;
import com.didi.map.sdk.proto.driver_gl.SecRouteInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The passenger's share-trip display of an order on the map: once started it polls the order
 * route server through the share-trip data service (every trip param's ORA interval) and draws
 * each answer, the driver's car at its point turned to its heading and the route (tagged
 * "tag_route_plan"), redrawn when the route changes. update() gives the trip param, also while
 * running; pause/resume follow the page; leave() ends the polling and takes car and route off.
 * With showRecommendPickupPoint(true) an answer's second route to a recommended pick-up point is
 * drawn too (tagged "tag_sec_route") until it is gone from the answers or cancelled; the host
 * hears it, the line chosen (1 the pick-up point, 2 the recommended one) and a new route of the
 * driver through its SctxCallback, as well as each answer's time (minutes) and distance (metres) left.
 */
public class PassengerSctx {
    static final String TAG_ROUTE = "tag_route_plan";
    static final String TAG_SEC_ROUTE = "tag_sec_route";

    private SctxTripParam mParam;
    private TripInput mInput;
    private SctxDataService mService;
    private ISctxController mOwner;
    private CarMarker mCarMarker;
    private Line mRouteLine;
    private long mRouteId = -1;
    private BitmapDescriptor mCarIcon;
    private SctxService.SctxCallback mCallback;
    private LatLng mDriverPoint;
    private boolean mShowRecommend;
    private boolean mRecommendCancelled;
    private SecRouteInfo mSecRouteInfo;
    private Line mSecRouteLine;

    public void setSctxCallback(SctxService.SctxCallback callback) {
        mCallback = callback;
    }

    /** Whether a recommended pick-up point the server offers is drawn. */
    public void showRecommendPickupPoint(boolean show) {
        mShowRecommend = show;
        if (!show) {
            removeSecRoute();
        }
    }

    /** The passenger took line 1 (to the pick-up point) or 2 (to the recommended point). */
    public void chooseLine(int line) {
        LatLng point = null;
        if (line == 1 && mParam != null) {
            point = mParam.getPickupPoint();
        } else if (line == 2 && mSecRouteInfo != null && mSecRouteInfo.point != null) {
            PickupPoint p = mSecRouteInfo.point;
            point = new LatLng(p.lat, p.lng);
        }
        if (point != null && mCallback != null) {
            mCallback.selectedPickupPoint(point);
        }
    }

    /** The recommendation is dropped for the rest of the trip. */
    public void cancelPickupPointRecommend() {
        mRecommendCancelled = true;
        removeSecRoute();
    }

    /** The driver's last point, or null before the first answer. */
    public LatLng getDriverPoint() {
        return mDriverPoint;
    }

    /** The drawn route lines (the driver's route, and the second route while shown). */
    public List<IMapElement> getLines() {
        List<IMapElement> lines = new ArrayList<>();
        if (mRouteLine != null) {
            lines.add(mRouteLine);
        }
        if (mSecRouteLine != null) {
            lines.add(mSecRouteLine);
        }
        return lines;
    }

    public void update(SctxTripParam param) {
        mParam = param;
        if (mInput != null && param != null) {
            mInput.update(param);
        }
    }

    public void start() {
        if (mService != null || mParam == null || mParam.getContext() == null) {
            return;
        }
        Context context = mParam.getContext();
        mInput = new TripInput(mParam);
        ShareInputParam.getInstance().setInputParam(mInput);
        mService = new SctxDataService(new ShareData(), new Results());
        mOwner = new ISctxController(context, mInput, new ViewModelStore());
        mOwner.onCreate();
        mService.onCreate(mOwner);
    }

    public void resume() {
        if (mService != null) {
            mOwner.onResume();
            mService.onResume(mOwner);
        }
    }

    public void pause() {
        if (mService != null) {
            mService.onPause(mOwner);
        }
    }

    public void leave() {
        if (mService != null) {
            mService.onDestroy(mOwner);
            mService = null;
        }
        if (mCarMarker != null) {
            mCarMarker.remove();
            mCarMarker = null;
        }
        removeRoute();
        removeSecRoute();
    }

    public void setCarIcon(BitmapDescriptor descriptor) {
        mCarIcon = descriptor;
        if (mCarMarker != null) {
            mCarMarker.setIcon(descriptor);
        }
    }

    /** 3D car models are not drawn here; the flat icon stays. */
    public boolean set3DCarIcons(boolean draw3DCar, List<String> icons) {
        return false;
    }

    public CarMarker getCarMarker() {
        return mCarMarker;
    }

    private void draw(OraResult result) {
        Map map = mParam == null ? null : mParam.getMap();
        LatLng driver = result.getDriverPoint();
        if (map == null || driver == null) {
            return;
        }
        if (mCarMarker == null) {
            BitmapDescriptor icon = mCarIcon != null ? mCarIcon : mParam.getCarBitmapDescriptor();
            mCarMarker = new CarMarker(map, icon, mParam.getzIndex());
        }
        mCarMarker.setPosition(driver);
        mCarMarker.setRotation(result.getDirection());
        List<LatLng> route = result.getRoutes();
        mDriverPoint = driver;
        boolean offCourse = false;
        if (result.getRouteId() != mRouteId && route != null && route.size() > 1) {
            offCourse = mRouteId != -1;
            removeRoute();
            mRouteId = result.getRouteId();
            mRouteLine = map.addLine(TAG_ROUTE, new LineOptions().add(route));
        }
        MapPassengeOrderRouteRes res = result.getMapPassengeOrderRouteRes();
        drawSecRoute(map, res == null ? null : res.secRouteInfo);
        if (mCallback != null) {
            if (offCourse) {
                mCallback.goingOffCourse();
            }
            mCallback.onSyncSuccess(res);
            if (res != null) {
                mCallback.onEtaEdaUpdate(new EtaEdaInfo(res.eta == null ? 0 : res.eta, res.distance == null ? 0 : res.distance));
            }
        }
    }

    private void drawSecRoute(Map map, SecRouteInfo info) {
        boolean show = mShowRecommend && !mRecommendCancelled && info != null && info.point != null
                && info.route != null;
        if (!show) {
            if (mSecRouteInfo != null) {
                removeSecRoute();
                if (mCallback != null) {
                    mCallback.showSecRouteInfoCallback(null, false);
                }
            }
            return;
        }
        if (mSecRouteLine != null && info.equals(mSecRouteInfo)) {
            return;
        }
        removeSecRoute();
        mSecRouteInfo = info;
        List<LatLng> points = ConvertUtil.getLatLngListFromDiffGeoPoints(info.route.routePoints);
        if (points.size() > 1) {
            mSecRouteLine = map.addLine(TAG_SEC_ROUTE, new LineOptions().add(points));
        }
        if (mCallback != null) {
            mCallback.showSecRouteInfoCallback(new SecRouteInfoEx(info), true);
        }
    }

    private void removeSecRoute() {
        if (mSecRouteLine != null && mParam != null && mParam.getMap() != null) {
            mParam.getMap().remove(mSecRouteLine);
        }
        mSecRouteLine = null;
        mSecRouteInfo = null;
    }

    private void removeRoute() {
        if (mRouteLine != null && mParam != null && mParam.getMap() != null) {
            mParam.getMap().remove(mRouteLine);
        }
        mRouteLine = null;
        mRouteId = -1;
    }

    /** The data service's input for this display's trip param. */
    private static final class TripInput extends InputParam {
        TripInput(SctxTripParam param) {
            initSctxTripParam(param);
        }

        void update(SctxTripParam param) {
            updateSctxTripParam(param);
        }
    }

    /**
     * Draws each answer the data service reports while the display runs; the answer to the last
     * ask the service sends as it ends comes after leave() and is not drawn.
     */
    private final class Results extends ServiceCallBack {
        @Override
        protected void requestDataSyncResult(OraResult result) {
            super.requestDataSyncResult(result);
            if (mService != null) {
                draw(result);
            }
        }
    }
}
