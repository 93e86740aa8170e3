package com.didi.map.global.flow.component.sctx;

import android.content.Context;

import androidx.lifecycle.ViewModelStore;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.map.global.sctx.ISctxController;
import com.didi.map.global.sctx.InputParam;
import com.didi.map.global.sctx.ShareInputParam;
import com.didi.map.global.sctx.model.OraResult;
import com.didi.map.global.sctx.model.SctxTripParam;
import com.didi.map.global.sctx.server.SctxDataService;
import com.didi.map.global.sctx.server.ServiceCallBack;
import com.didi.map.global.sctx.server.ShareData;
import com.didi.map.sdk.nav.car.CarMarker;

import java.util.List;

/**
 * The passenger's share-trip display of an order on the map: once started it polls the order
 * route server through the share-trip data service (every trip param's ORA interval) and draws
 * each answer, the driver's car at its point turned to its heading and the route (tagged
 * "tag_route_plan"), redrawn when the route changes. update() gives the trip param, also while
 * running; pause/resume follow the page; leave() ends the polling and takes car and route off.
 */
public class PassengerSctx {
    static final String TAG_ROUTE = "tag_route_plan";

    private SctxTripParam mParam;
    private TripInput mInput;
    private SctxDataService mService;
    private ISctxController mOwner;
    private CarMarker mCarMarker;
    private Line mRouteLine;
    private long mRouteId = -1;
    private BitmapDescriptor mCarIcon;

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
        if (result.getRouteId() != mRouteId && route != null && route.size() > 1) {
            removeRoute();
            mRouteId = result.getRouteId();
            mRouteLine = map.addLine(TAG_ROUTE, new LineOptions().add(route));
        }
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

    /** Draws each answer the data service reports. */
    private final class Results extends ServiceCallBack {
        @Override
        protected void requestDataSyncResult(OraResult result) {
            super.requestDataSyncResult(result);
            draw(result);
        }
    }
}
