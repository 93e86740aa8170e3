/*
 * Drives the passenger-side PassengerSctx car animation and the start marker for a serving order
 * on one map view. The constructor takes the context and map from the MapView, pulls the order
 * params out of the ServingParam, creates the start/end marker helper and reads the pickup
 * interval once. onCreate builds an SctxTripParam from these values, passes it to a PassengerSctx,
 * adds the start marker and then starts the PassengerSctx. onResume, onPause and onDestroy forward
 * to that same instance, and onDestroy also removes the markers. The icon refresh calls do nothing
 * until onCreate has created the PassengerSctx.
 */
package com.didi.map.global.flow.scene.order.confirm.geton.serving;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.map.global.flow.component.sctx.PassengerSctx;
import com.didi.map.global.flow.scene.order.serving.components.DrivingStartEndMarker;
import com.didi.map.global.flow.scene.order.serving.components.IconLabelMarker;
import com.didi.map.global.flow.scene.order.serving.param.OrderParams;
import com.didi.map.global.flow.scene.order.serving.param.ServingParam;
import com.didi.map.global.flow.utils.MapFlowApolloUtils;
import com.didi.map.global.sctx.model.SctxTripParam;
import com.didi.map.sdk.env.PaxEnvironment;
import com.didi.map.sdk.nav.car.CarMarker;
import com.didi.map.sdk.nav.util.ApolloToggleUtils;

import java.util.ArrayList;
import java.util.List;

public class ServingSctxController {
    private Context mContext;
    private Map mMap;
    private MapView mMapView;
    private ServingParam mServingParam;
    private OrderParams mOrderParams;
    private PassengerSctx mPassengerSctx;
    protected DrivingStartEndMarker mStartEndMarker;
    /**
     * Interval in milliseconds, read once in the constructor and handed to the trip param as the
     * request interval, so later changes to the source value are not seen by this controller.
     */
    private long pickupSctxInterval;

    public ServingSctxController(MapView mapView, ServingParam servingParam) {
        this.mContext = mapView.getContext();
        this.mMap = mapView.getMap();
        this.mMapView = mapView;
        this.mServingParam = servingParam;
        // Order params stay null when the serving param is null, and every trip field that reads
        // them then falls back to an empty string, 0 or false.
        this.mOrderParams = this.mServingParam != null ? this.mServingParam.orderParams : null;
        this.mStartEndMarker = new DrivingStartEndMarker(this.mContext);
        this.pickupSctxInterval = MapFlowApolloUtils.getPickupSctxIntervalMillis();
    }

    /**
     * initPassengerSctx creates and configures the PassengerSctx before start() is called, so
     * start() always runs with the trip param built here; the start marker is added between the
     * two steps.
     */
    public void onCreate() {
        initPassengerSctx();
        addStartPointMarker();
        if (mPassengerSctx != null) {
            mPassengerSctx.start();
        }
    }

    /**
     * Builds one trip param from the order, marker, pass-point, client and od-point params, using
     * a default for each group that is missing, then pushes it to the PassengerSctx.
     */
    private void initPassengerSctx() {
        // With no order params, phone, order id and trip id become empty, driver id and biz type
        // become 0, and extended animation and arrived-at-pickup become false; arrived-at-pickup
        // also needs orderStage equal to 1.
        boolean bOrderParams = this.mOrderParams != null;
        // Without a start/end marker model, the pickup point and the end point are both passed as
        // null.
        boolean bLocationModel = mServingParam.startEndMarkerModel != null;
        //初始化Sctx动画
        SctxTripParam sctxTripParam = new SctxTripParam.Builder()
                .context(this.mContext)
                .map(this.mMap)
                .passengerPhone(bOrderParams ? this.mOrderParams.phoneNumPassenger : "")
                .carBitmapDescriptor(mServingParam.bitmap == null ? null : mServingParam.bitmap.getBitmapDescriptor())
                .car3DEnabled(ApolloToggleUtils.is3DCarEnabled())
                .car3DIcons(mServingParam.carIcons)
                .zIndex(100)
                .isArrivedPickupPoint(bOrderParams && mServingParam.orderParams.orderStage == 1)
                .orderId(bOrderParams ? this.mOrderParams.orderId : "")
                .bizType(bOrderParams && this.mOrderParams.productID != null ? Integer.valueOf(this.mOrderParams.productID) : 0)
                .tripState(3)
                .pickupPoint(bLocationModel ? this.mServingParam.startEndMarkerModel.start : null)
                .endPoint(bLocationModel ? this.mServingParam.startEndMarkerModel.end : null)
                .token(PaxEnvironment.getInstance().getToken())
                .driverId(bOrderParams ? this.mOrderParams.driverId : 0)
                .tripId(bOrderParams ? this.mOrderParams.travelId : "")
                .lastOrderId(mServingParam.passPointParams == null ? "" : this.mServingParam.passPointParams.getLastOrderId())
                .isShowExtendedAnimation(bOrderParams && this.mOrderParams.isShowExtendedAnimation)
                .isReadOnly(this.mServingParam.bReadOnly)
                .clientVersion(mServingParam.clientParams == null ? "" : this.mServingParam.clientParams.clientVersion)
                .countryId(mServingParam.clientParams == null ? "" : this.mServingParam.clientParams.countryId)
                .imei(mServingParam.clientParams == null ? "" : this.mServingParam.clientParams.imei)
                .oraRequestInterval(getRequestIntervalTimeMillis())
                .routeExtensionAnimationDuration(bOrderParams ? this.mOrderParams.pickupExtendedAnimDurationInMs : 0L)
                .wayPoints(mServingParam.mOdPointParams != null ? mServingParam.mOdPointParams.mOdPoints : null)
                .wayPointsTimestamp(mServingParam.mOdPointParams != null ? mServingParam.mOdPointParams.mOdPointsTimestamp : 0L)
                .build();
        // The instance is created only on the first call, so a repeated call keeps the same
        // PassengerSctx and only updates it.
        if (mPassengerSctx == null) {
            this.mPassengerSctx = new PassengerSctx();
        }
        // update only hands over the trip param; onCreate calls start() afterwards.
        this.mPassengerSctx.update(sctxTripParam);
    }
    /**
     * 添加起点标记
     */
    protected void addStartPointMarker() {
        // 添加 起点 maker
        if (mServingParam != null && mServingParam.startEndMarkerModel != null) {
            // The start marker uses the model's start position and start icon with anchors
            // eAnchorU/eAnchorV and z-index 106, which is higher than the zIndex 100 given to the
            // car. Nothing is drawn when the serving param or its marker model is missing.
            IconLabelMarker.IconLabelMarkerInfo markerInfo = new DrivingStartEndMarker.StartEndMarkerInfoBuilder()
                    .position(mServingParam.startEndMarkerModel.start)
                    .markerIcon(mServingParam.startEndMarkerModel.startIcon)
                    .markerIconAnchorU(mServingParam.startEndMarkerModel.eAnchorU)
                    .markerIconAnchorV(mServingParam.startEndMarkerModel.eAnchorV)
                    .markerIconZIndex(106)
                    .create();
            mStartEndMarker.addStartMarker(mMapView, markerInfo);
        }
    }

    /**
     * Passes the new car icon to the PassengerSctx; the call is ignored before onCreate has
     * created it.
     */
    public void refreshCarBitmapDescriptor(BitmapDescriptor descriptor) {
        if (mPassengerSctx != null) {
            mPassengerSctx.setCarIcon(descriptor);
        }
    }

    /**
     * Returns whatever the PassengerSctx reports for the 3D icon change, or false when no
     * PassengerSctx exists yet.
     */
    public boolean refresh3DCarIcons(boolean bDraw3DCar, List<String> icons) {
        if (mPassengerSctx != null) {
            return mPassengerSctx.set3DCarIcons(bDraw3DCar, icons);
        }

        return false;
    }

    private long getRequestIntervalTimeMillis() {
        return pickupSctxInterval;//上车前的Ora接口刷新时间间隔
    }
    /**
     * Collects the map elements to fit in the view: the car marker first, when the PassengerSctx
     * and its marker both exist, then every element of the map's "tag_route_plan" group. The list
     * is empty, never null, when neither is present.
     */
    public List<IMapElement> getElementsForDoBestView() {
        List<IMapElement> mapElements = new ArrayList<>();
        if (mPassengerSctx != null) {
            CarMarker carMarker = mPassengerSctx.getCarMarker();
            if (carMarker != null && carMarker.getMarker() != null) {
                mapElements.add(carMarker.getMarker());
            }
        }
        ArrayList<IMapElement> mapElementList = mMap.getElementGroup("tag_route_plan");
        if (mapElementList != null && mapElementList.size() > 0) {
            mapElements.addAll(mapElementList);
        }
        return mapElements;
    }

    public void onResume() {
        if (this.mPassengerSctx != null) {
            this.mPassengerSctx.resume();
        }
    }

    public void onPause() {
        if (mPassengerSctx != null) {
            mPassengerSctx.pause();
        }
    }

    /**
     * Calls leave on the PassengerSctx first, then removes the markers that addStartPointMarker
     * added.
     */
    public void onDestroy() {
        if (this.mPassengerSctx != null) {
            this.mPassengerSctx.leave();
        }
        if (mStartEndMarker != null) { // 去掉起终点
            mStartEndMarker.removeMarkers();
        }
    }

}
