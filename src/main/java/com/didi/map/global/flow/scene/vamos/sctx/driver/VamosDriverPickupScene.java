package com.didi.map.global.flow.scene.vamos.sctx.driver;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.didi.common.map.BestViewer;
import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Padding;
import com.didi.common.map.util.DDSphericalUtil;
import com.didi.map.global.component.mapviewholder.MapViewHolder;
import com.didi.map.global.flow.component.sctx.DriverSctxParam;
import com.didi.map.global.flow.model.EtaEda;
import com.didi.map.global.flow.scene.IScene;
import com.didi.map.global.flow.scene.vamos.BaseVamosPageScene;
import com.didi.map.global.flow.scene.vamos.sctx.driver.param.VamosDriverSctxOrderInfo;
import com.didi.map.global.flow.scene.vamos.sctx.driver.param.VamosDriverSctxParam;
import com.didi.map.global.flow.toolkit.nav.VamosNavSelectActivity;
import com.didi.map.global.flow.utils.VamosNavUtils;
import com.didi.map.global.model.Bundle;
import com.didi.map.sdk.nav.car.CameraMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Driver scene of a carpool order on its way to pick the passenger up (inner order stage 1):
 * the driver's car, the pick-up and drop-off points, and the route the driver drives next —
 * to the pick-up point, or from it to the drop-off point once the passenger is on board
 * (stage 3). While the driver waits at the pick-up point (stage 2) no route is drawn. The time
 * and distance still to go are reported through the param's callback.
 */
@IScene.Scene(id = 2009)
public class VamosDriverPickupScene extends BaseVamosPageScene<VamosDriverSctxParam> implements IVamosDriverSctxController {

    static final String TAG_MARKERS = "vamos_driver_sctx_markers";
    static final String TAG_ROUTE = "vamos_driver_sctx_route";
    /** Average urban driving speed used for the time still to go, metres per minute (30 km/h). */
    static final double METRES_PER_MINUTE = 500.0;

    private Marker mCarMarker;
    private Marker mStartMarker;
    private Marker mEndMarker;
    private Line mRouteLine;
    private CameraMode mCameraMode = CameraMode.NORTH_UP;

    public VamosDriverPickupScene(VamosDriverSctxParam param, MapViewHolder mapViewHolder) {
        super(param, mapViewHolder);
    }

    /** 1 on the way to the pick-up point; sub-scenes answer 2 (waiting there) and 3 (sending off). */
    protected int getInnerOrderStage() {
        return 1;
    }

    private VamosDriverSctxOrderInfo orderInfo() {
        return mParam == null ? null : mParam.orderInfo;
    }

    /** Where the driver drives to in this stage. */
    protected LatLng getRouteTarget() {
        VamosDriverSctxOrderInfo info = orderInfo();
        if (info == null) {
            return null;
        }
        DriverSctxParam.Point target = getInnerOrderStage() == 3 ? info.orderEndPoint : info.orderStartPoint;
        return target == null ? null : target.point;
    }

    /** Where the route of this stage starts: the driver, or the pick-up point when sending off. */
    protected LatLng getRouteFrom() {
        VamosDriverSctxOrderInfo info = orderInfo();
        if (info == null) {
            return null;
        }
        DriverSctxParam.Point from = getInnerOrderStage() == 3 ? info.orderStartPoint : info.driverStartPoint;
        return from == null ? null : from.point;
    }

    @Override
    public void enter(Bundle bundle) {
        super.enter(bundle);
        Map map = getMap();
        VamosDriverSctxOrderInfo info = orderInfo();
        if (map == null || info == null) {
            return;
        }
        mStartMarker = addPointMarker(map, info.orderStartPoint);
        mEndMarker = addPointMarker(map, info.orderEndPoint);
        mCarMarker = addPointMarker(map, info.driverStartPoint);
        LatLng from = getRouteFrom();
        LatLng to = getRouteTarget();
        if (getInnerOrderStage() != 2 && from != null && to != null) {
            mRouteLine = map.addLine(TAG_ROUTE, new LineOptions().add(from).add(to).color(0xff1a73e8).width(6).zIndex(1));
        }
        reportEtaEda(from, to);
    }

    private Marker addPointMarker(Map map, DriverSctxParam.Point p) {
        if (p == null || p.point == null) {
            return null;
        }
        MarkerOptions o = new MarkerOptions().position(p.point).title(p.name).zIndex(2);
        if (p.resId != 0) {
            o.icon(BitmapDescriptorFactory.fromResource(getContext(), p.resId));
        }
        return map.addMarker(TAG_MARKERS, o);
    }

    private void reportEtaEda(LatLng from, LatLng to) {
        if (mParam == null || mParam.etaEdaCallback == null) {
            return;
        }
        int eda = 0;
        if (getInnerOrderStage() != 2 && from != null && to != null) {
            eda = (int) Math.round(DDSphericalUtil.computeDistanceBetween(from, to));
        }
        int eta = (int) Math.ceil(eda / METRES_PER_MINUTE);
        mParam.etaEdaCallback.onEtaEdaChanged(new EtaEda(eta, eda));
    }

    @Override
    public void leave() {
        super.leave();
        Map map = getMap();
        if (map != null) {
            map.removeElementGroupByTag(TAG_MARKERS);
            map.removeElementGroupByTag(TAG_ROUTE);
        }
        mCarMarker = null;
        mStartMarker = null;
        mEndMarker = null;
        mRouteLine = null;
    }

    /** The elements the best view keeps in sight. */
    protected List<IMapElement> getBestViewElements() {
        List<IMapElement> list = new ArrayList<>();
        for (IMapElement e : new IMapElement[]{mCarMarker, mStartMarker, mEndMarker, mRouteLine}) {
            if (e != null) {
                list.add(e);
            }
        }
        return list;
    }

    @Override
    public void doBestView(Padding padding) {
        super.doBestView(padding);
        if (isSceneValid && getMap() != null) {
            BestViewer.doBestView(getMap(), true, getBestViewElements(), padding, null, null);
        }
    }

    @Override
    public void onNavButtonClick() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        VamosNavUtils.sDestination = getRouteTarget();
        Intent intent = new Intent(context, VamosNavSelectActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void setCameraMode(CameraMode mode) {
        mCameraMode = mode == null ? CameraMode.NORTH_UP : mode;
        if (mCameraMode == CameraMode.CAR_HEAD_UP && mCarMarker != null && getMap() != null) {
            BestViewer.doBestView(getMap(), true, (float) getMap().getCameraPosition().zoom, mCarMarker.getPosition(), mPadding, null);
        }
    }

    public CameraMode getCameraMode() {
        return mCameraMode;
    }

    @Override
    public void updateMarkerBubble(View bubble) {
        if (mCarMarker == null || getMap() == null) {
            return;
        }
        if (bubble == null) {
            mCarMarker.hideInfoWindow();
            return;
        }
        mCarMarker.buildInfoWindow(getMap(), getContext()).showInfoWindow(bubble);
    }

    public Marker getCarMarker() {
        return mCarMarker;
    }

    public Line getRouteLine() {
        return mRouteLine;
    }
}
