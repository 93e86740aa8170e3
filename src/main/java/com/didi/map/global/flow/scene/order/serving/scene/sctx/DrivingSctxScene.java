/*
 * Ties the page lifecycle to the share-trip display through two flags. mResumed follows onResume
 * and onPause, and mDriving is true between enterSctxService and stopDriving, so pause and resume
 * reach PassengerSctx only while it polls. A subclass calls startDriving, which attaches the
 * callback and hands over the trip built from mParam, and then enterSctxService to begin polling.
 * Page updates for order state, pick-up point and destination write into mParam and rebuild the
 * trip only while driving. Callbacks that touch the map check isSceneValid first, and leave
 * unregisters location, stops polling and removes the markers before the base leave runs.
 */
package com.didi.map.global.flow.scene.order.serving.scene.sctx;

import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.InfoWindow;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Padding;
import com.didi.common.map.util.DLog;
import com.didi.map.global.component.mapviewholder.MapViewHolder;
import com.didi.map.global.flow.component.sctx.PassengerSctx;
import com.didi.map.global.flow.model.EtaEda;
import com.didi.map.global.flow.model.StartEndMarkerModel;
import com.didi.map.global.flow.scene.PageScene;
import com.didi.map.global.flow.scene.order.serving.ILocationCallback;
import com.didi.map.global.flow.scene.order.serving.IServingController;
import com.didi.map.global.flow.scene.order.serving.components.DrivingStartEndMarker;
import com.didi.map.global.flow.scene.order.serving.components.IconLabelMarker;
import com.didi.map.global.flow.scene.order.serving.param.DrivingParam;
import com.didi.map.global.flow.scene.order.serving.param.OrderParams;
import com.didi.map.global.flow.toolkit.bestview.MapAutoBestViewLoop;
import com.didi.map.global.flow.utils.MapFlowApolloUtils;
import com.didi.map.global.model.Bundle;
import com.didi.map.global.model.GuideStartInfo;
import com.didi.map.global.model.location.LocationHelper;
import com.didi.map.global.sctx.SctxService;
import com.didi.map.global.sctx.model.EtaEdaInfo;
import com.didi.map.global.sctx.model.SctxTripParam;
import com.didi.map.global.sctx.model.SecRouteInfoEx;
import com.didi.map.sdk.env.PaxEnvironment;
import com.didi.map.sdk.nav.inertia.SctxStateInfo;
import com.didi.map.sdk.nav.util.ApolloToggleUtils;
import com.didi.map.sdk.proto.driver_gl.DoublePoint;
import com.didi.map.sdk.proto.driver_gl.MapPassengeOrderRouteRes;
import com.didi.map.sdk.proto.driver_gl.OdPoint;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the share-trip scenes of an order being served (waiting for the driver, in trip): the
 * pick-up and drop-off markers, and the driver's car and route from the share-trip display
 * (PassengerSctx) that polls the order route server. A subclass says which markers it draws, at
 * what interval the route is asked and which stage of the order it is; it hears each answer
 * (onGetOraResult), the recommended pick-up point (showSecRouteInfoCallback, selectedPickupPoint),
 * a new route of the driver (goingOffCourse) and the passenger's location (notifyLocationChanged),
 * and fits the camera in doSceneBestView.
 */
public abstract class DrivingSctxScene extends PageScene<DrivingParam> implements IServingController {
    private static final String TAG = "DrivingSctxScene";
    /** The route interval on the trip, when the page gives none. */
    private static final long ON_TRIP_SCTX_INTERVAL_MILLIS = 5000L;

    /** Which bubble the pick-up marker shows now. */
    public enum StartMarkInfoWindowShowType {
        /**
         * None after hideMarkerBubble or updatePickupPoint; updateMarkerBubble sets RecommendPoint
         * or ChangePoint from the marker type it was given.
         */
        None, RecommendPoint, ChangePoint
    }

    protected DrivingStartEndMarker mStartEndMarker;
    protected PassengerSctx mPassengerSctx;
    protected MapAutoBestViewLoop mapAutoBestViewLooper;
    /** The drop-off of the driver's order before this one (a serial order), while the driver serves it. */
    protected IconLabelMarker mSerialOrderPassPointMarker;
    protected StartMarkInfoWindowShowType mStartMarkInfoWindowShowType = StartMarkInfoWindowShowType.None;
    /**
     * Read once per scene instance. Neither interval is passed on by this class itself; the trip
     * gets only what the subclass returns from getOraRequestIntervalMillis.
     */
    protected long pickupSctxIntervalMillis = MapFlowApolloUtils.getPickupSctxIntervalMillis();
    protected long onTripSctxIntervalMillis = ON_TRIP_SCTX_INTERVAL_MILLIS;
    /**
     * True between onResume and onPause; it lets enterSctxService resume polling at once when the
     * page is already in front.
     */
    private boolean mResumed;
    /**
     * True from enterSctxService until stopDriving. onResume, onPause and the page updates touch
     * PassengerSctx only while this is set.
     */
    private boolean mDriving;

    private final DIDILocationListener mLocationListener = new DIDILocationListener() {
        @Override
        public void onLocationChanged(DIDILocation location) {
            // Locations that arrive after the scene left, or that are null, are dropped, so
            // subclasses only see real locations of a live scene.
            if (isSceneValid && location != null) {
                notifyLocationChanged(location);
            }
        }

        @Override
        public void onStatusUpdate(String prd, int status, String msg) {
        }

        @Override
        public void onLocationError(int errorCode, ErrInfo info) {
        }
    };

    private final SctxService.SctxCallback mSctxCallback = new SctxService.SctxCallback() {
        @Override
        public void onSyncStart() {
        }

        @Override
        public void onSyncSuccess(MapPassengeOrderRouteRes res) {
            // Answers that arrive after the scene left are ignored, so no marker is redrawn on a
            // map the scene no longer owns.
            if (!isSceneValid) {
                return;
            }
            // The serial-order marker is refreshed before onGetOraResult, so the subclass sees it
            // up to date. After that the camera is refitted on every answer, using the page's last
            // padding.
            if (needAddSerialOrderPassPointMarker() && res != null) {
                updateSerialOrderPassPointMarker(res.odPoints);
            }
            onGetOraResult(res);
            doBestView(mPadding);
        }

        @Override
        public void onSyncFail(Exception e) {
            DLog.d(TAG, "sync fail: " + e);
        }

        @Override
        public void onEtaEdaUpdate(EtaEdaInfo etaEdaInfo) {
            // ETA and EDA are copied into the page's own model; nothing is sent when the page set
            // no callback.
            if (isSceneValid && etaEdaInfo != null && mParam != null && mParam.etaEdaCallback != null) {
                mParam.etaEdaCallback.onEtaEdaChanged(new EtaEda(etaEdaInfo.eta, etaEdaInfo.eda));
            }
        }

        @Override
        public void onAbnormalOrderStageCallback(int stage) {
            // Passed on without the isSceneValid check, so the page still hears an abnormal stage
            // reported after the scene left.
            if (mParam != null && mParam.mOraOrderStageCallback != null) {
                mParam.mOraOrderStageCallback.onAbnormal(stage);
            }
        }

        @Override
        public void onRouteAnimationStart() {
        }

        @Override
        public void onRouteAnimationEnd() {
        }

        @Override
        public void onSctxStateUpdate(SctxStateInfo sctxStateInfo) {
            // Passed on without the isSceneValid check, like the abnormal stage.
            if (mParam != null && mParam.mSctxStateCallback != null) {
                mParam.mSctxStateCallback.onSctxStateUpdate(sctxStateInfo);
            }
        }

        @Override
        public void onWayPointsStateUpdate(boolean isExpired, List<OdPoint> wayPoints) {
        }

        @Override
        public void onWayPointsStateUpdateForMiniBus(List<OdPoint> wayPoints) {
        }

        @Override
        public void onStartDestinationUpdate(LatLng start, LatLng destination) {
            if (isSceneValid) {
                // The service's start and destination reach the markers through the subclass,
                // which decides which of them it draws.
                refreshStartEndMarker(start, destination);
            }
        }

        @Override
        public void showSecRouteInfoCallback(SecRouteInfoEx secRouteInfoEx, boolean show) {
            if (isSceneValid) {
                // The explicit outer reference is needed: the anonymous callback has a method of
                // the same name, so an unqualified call would call itself.
                DrivingSctxScene.this.showSecRouteInfoCallback(secRouteInfoEx, show);
            }
        }

        @Override
        public void selectedPickupPoint(LatLng point) {
            if (isSceneValid) {
                // Qualified for the same reason as above, so the call reaches the scene's hook and
                // not this callback.
                DrivingSctxScene.this.selectedPickupPoint(point);
            }
        }

        @Override
        public void goingOffCourse() {
            if (isSceneValid) {
                // Qualified so the scene's goingOffCourse runs, which a subclass may override.
                DrivingSctxScene.this.goingOffCourse();
            }
        }
    };

    public DrivingSctxScene(DrivingParam param, MapViewHolder mapViewHolder) {
        super(param, mapViewHolder);
        // All three helpers are created once, here, so they exist before enter. The best-view loop
        // is bound to the map returned at construction time.
        mStartEndMarker = new DrivingStartEndMarker(getContext());
        mPassengerSctx = new PassengerSctx();
        // showRecommendPickupPoint is overridable and is called from the constructor, so a
        // subclass override runs before that subclass's own fields are set and must not read them.
        mPassengerSctx.showRecommendPickupPoint(showRecommendPickupPoint());
        mapAutoBestViewLooper = new MapAutoBestViewLoop(getMap());
    }

    @Override
    public void enter(Bundle bundle) {
        super.enter(bundle);
        if (mMapView != null) {
            // Each scene chooses through isShowUserLocationDefault whether the user's own location
            // is shown on entry.
            mMapView.setLocationVisible(isShowUserLocationDefault());
        }
        // Registered on every enter and removed only in leave, so locations keep coming while the
        // page is paused.
        LocationHelper.registerListener(getContext(), DIDILocationUpdateOption.IntervalMode.NORMAL, mLocationListener);
    }

    @Override
    public void leave() {
        // The scene's own cleanup runs first: location stops, polling stops and the markers go.
        // super.leave runs last.
        LocationHelper.unRegisterListener(getContext(), mLocationListener);
        stopDriving();
        removeStartEndPointMarkers();
        mapAutoBestViewLooper.onMapVisible(false);
        super.leave();
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
        // A display that was never started, or was stopped, is not resumed.
        if (mDriving) {
            mPassengerSctx.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        if (mDriving) {
            mPassengerSctx.pause();
        }
    }

    @Override
    public void doBestView(Padding padding) {
        super.doBestView(padding);
        // The subclass fit is always animated when the page asks for a best view, and it receives
        // the page's padding unchanged.
        doSceneBestView(padding, true);
    }

    // ---- the share-trip display

    /** Gives the share-trip display this order's trip (drawn once enterSctxService starts it). */
    protected void startDriving() {
        // Must come before enterSctxService. The callback is attached and the trip is given first,
        // so the first poll already reports to this scene.
        mPassengerSctx.setSctxCallback(mSctxCallback);
        mPassengerSctx.update(buildTripParam());
    }

    /** Starts polling the order's route, the car and route drawn from each answer. */
    protected void enterSctxService() {
        // When the page is in the background, polling starts but resume waits for onResume.
        mPassengerSctx.start();
        mDriving = true;
        if (mResumed) {
            mPassengerSctx.resume();
        }
    }

    /** Stops polling and takes the car and the routes off the map. */
    protected void stopDriving() {
        // The flag is cleared so later page updates stop rebuilding the trip; startDriving and
        // enterSctxService are both needed to poll again.
        mDriving = false;
        mPassengerSctx.leave();
    }

    /** The order changed: the markers follow the order's start and end again. */
    protected void updateScene() {
        // Re-reads the start and end kept in mParam, which the refresh methods and page updates
        // keep current.
        StartEndMarkerModel model = mParam == null ? null : mParam.startEndMarkerModel;
        if (model != null) {
            refreshStartEndMarker(model.start, model.end);
        }
    }

    private SctxTripParam buildTripParam() {
        OrderParams order = mParam.orderParams;
        StartEndMarkerModel model = mParam.startEndMarkerModel;
        // Rebuilt on every update, and mParam must be non-null. Missing order fields become empty
        // strings or zero. The driver counts as arrived only at order stage 1. productID must
        // parse as an int when it is not empty; for example "260" gives biz type 260, and a
        // non-numeric value makes Integer.parseInt throw. Way points are sent only when
        // showOdPoints allows it, but their timestamp is sent either way.
        return new SctxTripParam.Builder()
                .context(getContext())
                .map(getMap())
                .passengerPhone(order != null ? order.phoneNumPassenger : "")
                .carBitmapDescriptor(mParam.bitmap == null ? null : mParam.bitmap.getBitmapDescriptor())
                .car3DEnabled(ApolloToggleUtils.is3DCarEnabled())
                .car3DIcons(mParam.carIcons)
                .zIndex(100)
                .isArrivedPickupPoint(order != null && order.orderStage == 1)
                .orderId(order != null ? order.orderId : "")
                .bizType(order != null && !TextUtils.isEmpty(order.productID) ? Integer.parseInt(order.productID) : 0)
                .tripState(getOrderStage())
                .pickupPoint(model != null ? model.start : null)
                .endPoint(model != null ? model.end : null)
                .token(PaxEnvironment.getInstance().getToken())
                .driverId(order != null ? order.driverId : 0)
                .tripId(order != null ? order.travelId : "")
                .lastOrderId(mParam.passPointParams == null ? "" : mParam.passPointParams.getLastOrderId())
                .isShowExtendedAnimation(order != null && order.isShowExtendedAnimation)
                .isReadOnly(mParam.bReadOnly)
                .clientVersion(mParam.clientParams == null ? "" : mParam.clientParams.clientVersion)
                .countryId(mParam.clientParams == null ? "" : mParam.clientParams.countryId)
                .imei(mParam.clientParams == null ? "" : mParam.clientParams.imei)
                .oraRequestInterval(getOraRequestIntervalMillis())
                .routeExtensionAnimationDuration(order != null ? order.pickupExtendedAnimDurationInMs : 0L)
                .wayPoints(showOdPoints() && mParam.mOdPointParams != null ? mParam.mOdPointParams.mOdPoints : null)
                .wayPointsTimestamp(mParam.mOdPointParams != null ? mParam.mOdPointParams.mOdPointsTimestamp : 0L)
                .newVersion(mParam.isNewVersion)
                .showRecommendPickupPoint(showRecommendPickupPoint())
                .enableBluetoothNotify(enableBluetoothNotify())
                .build();
    }

    // ---- markers

    private IconLabelMarker.IconLabelMarkerInfo startInfo(LatLng position) {
        // Shared by the pick-up and recommended pick-up markers. Without a marker model the icon
        // is null and the anchor is bottom centre (0.5, 1). zIndex 106 keeps the pick-up above the
        // drop-off at 105.
        StartEndMarkerModel model = mParam.startEndMarkerModel;
        return new DrivingStartEndMarker.StartEndMarkerInfoBuilder()
                .position(position)
                .markerIcon(model == null ? null : model.startIcon)
                .markerIconAnchorU(model == null ? 0.5f : model.sAnchorU)
                .markerIconAnchorV(model == null ? 1.0f : model.sAnchorV)
                .markerIconZIndex(106)
                .create();
    }

    protected void addStartPointMarker(LatLng start) {
        if (start != null && mMapView != null) {
            mStartEndMarker.addStartMarker(mMapView.getMapView(), startInfo(start));
        }
    }

    /** The recommended pick-up point, drawn like the pick-up point. */
    protected void addRecommendStartPointMarker(LatLng point) {
        if (point != null && mMapView != null) {
            mStartEndMarker.addRecommendStartMarker(mMapView.getMapView(), startInfo(point));
        }
    }

    /** The drop-off marker; with showName the drop-off's name beside it. */
    protected void addEndPointMarker(LatLng end, boolean showName) {
        StartEndMarkerModel model = mParam.startEndMarkerModel;
        if (end == null || mMapView == null) {
            return;
        }
        IconLabelMarker.IconLabelMarkerInfo info = new DrivingStartEndMarker.StartEndMarkerInfoBuilder()
                .position(end)
                .markerIcon(model == null ? null : model.endIcon)
                .markerIconAnchorU(model == null ? 0.5f : model.eAnchorU)
                .markerIconAnchorV(model == null ? 1.0f : model.eAnchorV)
                .markerIconZIndex(105)
                .create();
        // The drop-off name is set only when asked and when a model exists; otherwise the marker
        // has no label.
        if (showName && model != null) {
            info.labelText = model.endAddressName;
        }
        mStartEndMarker.addEndMarker(mMapView.getMapView(), info);
    }

    /**
     * Moves the pick-up marker to the point; answers whether it moved. With keepBubble the bubble
     * it showed is shown again beside the moved marker.
     */
    protected boolean refreshStartPointMarker(LatLng start, boolean keepBubble) {
        if (start == null) {
            return false;
        }
        Marker old = mStartEndMarker.getStartIconMarker();
        // Same position means there is nothing to redraw, and false tells the caller the marker
        // stayed. When there is no marker yet, one is drawn.
        if (old != null && start.equals(old.getPosition())) {
            return false;
        }
        View bubble = null;
        InfoWindow.Position position = InfoWindow.Position.RIGHT_TOP;
        // The bubble's view and side are taken before addStartPointMarker, because afterwards
        // getStartIconMarker gives the new marker. When no bubble is kept, RIGHT_TOP is never
        // used.
        if (keepBubble && old != null && old.getInfoWindow() != null && old.isInfoWindowShown()) {
            bubble = old.getInfoWindow().getView();
            position = old.getInfoWindow().getPosition();
        }
        if (mParam.startEndMarkerModel != null) {
            // The model keeps the moved point, so a later buildTripParam or updateScene uses it.
            mParam.startEndMarkerModel.start = start;
        }
        addStartPointMarker(start);
        if (bubble != null) {
            showBubble(mStartEndMarker.getStartIconMarker(), bubble, position);
        }
        return true;
    }

    /** Moves the drop-off marker to the point, if it is elsewhere. */
    protected void refreshEndPointMarker(LatLng end, boolean showName) {
        if (end == null) {
            return;
        }
        Marker old = mStartEndMarker.getEndIconMarker();
        // Same early return as for the pick-up marker, but without reporting whether the marker
        // moved.
        if (old != null && end.equals(old.getPosition())) {
            return;
        }
        if (mParam.startEndMarkerModel != null) {
            mParam.startEndMarkerModel.end = end;
        }
        addEndPointMarker(end, showName);
    }

    protected void removeStartEndPointMarkers() {
        mStartEndMarker.removeMarkers();
        // The serial-order marker goes too, so leave clears it together with the start and end.
        if (mSerialOrderPassPointMarker != null) {
            mSerialOrderPassPointMarker.remove();
            mSerialOrderPassPointMarker = null;
        }
    }

    /** The drop-off of the order before (the first way point of an answer) while the driver has one. */
    private void updateSerialOrderPassPointMarker(List<OdPoint> odPoints) {
        // Only the first way point of the answer is used, and only when the page gave
        // passPointParams; in every other case the marker is removed. For example, an answer with
        // no way points, or whose first point has no latitude, takes the marker off.
        DoublePoint point = odPoints == null || odPoints.isEmpty() || mParam.passPointParams == null
                ? null : odPoints.get(0).point;
        if (point == null || point.lat == null || point.lng == null) {
            if (mSerialOrderPassPointMarker != null) {
                mSerialOrderPassPointMarker.remove();
                mSerialOrderPassPointMarker = null;
            }
            return;
        }
        LatLng position = new LatLng(point.lat, point.lng);
        Marker old = mSerialOrderPassPointMarker == null ? null : mSerialOrderPassPointMarker.getIconMarker();
        // Rebuilt only when the position changes, so repeated answers with the same point keep one
        // marker.
        if (old != null && position.equals(old.getPosition())) {
            return;
        }
        if (mSerialOrderPassPointMarker != null) {
            mSerialOrderPassPointMarker.remove();
        }
        IconLabelMarker.IconLabelMarkerInfo info = new DrivingStartEndMarker.StartEndMarkerInfoBuilder()
                .position(position).markerIconAnchorV(0.5f).markerIconZIndex(104).create();
        int iconRes = mParam.passPointParams.getMarkerIconResId();
        // A resource id of 0 means no icon is given, so the builder's icon stays. Decoding also
        // needs a context.
        if (iconRes != 0 && getContext() != null) {
            info.markerIcon = android.graphics.BitmapFactory.decodeResource(getContext().getResources(), iconRes);
        }
        info.labelText = mParam.passPointParams.passPointAddressName;
        mSerialOrderPassPointMarker = new IconLabelMarker(getMap(), info);
    }

    private void showBubble(Marker marker, View view, InfoWindow.Position position) {
        if (marker == null || view == null) {
            return;
        }
        // A new info window is built on every call, on the side asked for.
        InfoWindow window = marker.buildInfoWindow(getMap(), getContext(), position);
        window.showInfoWindow(view);
    }

    /** Shows the view as the bubble of the marker of that type, on the given side. */
    protected void updateMarkerBubble(MarkerType markerType, View view, InfoWindow.Position position) {
        // Any type other than RecommendStartMarker targets the pick-up marker.
        Marker marker = markerType == MarkerType.RecommendStartMarker
                ? mStartEndMarker.getRecommendStartIconMarker() : mStartEndMarker.getStartIconMarker();
        if (marker == null) {
            return;
        }
        showBubble(marker, view, position);
        // The shown type is recorded only when the marker existed and the bubble was shown.
        mStartMarkInfoWindowShowType = markerType == MarkerType.RecommendStartMarker
                ? StartMarkInfoWindowShowType.RecommendPoint : StartMarkInfoWindowShowType.ChangePoint;
    }

    @Override
    public void hideMarkerBubble(MarkerType markerType) {
        Marker marker = markerType == MarkerType.RecommendStartMarker
                ? mStartEndMarker.getRecommendStartIconMarker() : mStartEndMarker.getStartIconMarker();
        if (marker != null) {
            marker.hideInfoWindow();
        }
        // Reset even when no marker exists, so after any hide the state says no bubble.
        mStartMarkInfoWindowShowType = StartMarkInfoWindowShowType.None;
    }

    // ---- camera

    /** The margin kept around the elements inside the page's padding. */
    protected Padding getMapInPadding() {
        // 20 density-independent pixels on each side; at density 3 that is 60 px, and without a
        // context it is 0.
        int margin = getContext() == null ? 0
                : (int) (20 * getContext().getResources().getDisplayMetrics().density);
        return new Padding(margin, margin, margin, margin);
    }

    protected boolean isUserLocationVisible() {
        return mMapView != null && mMapView.isLocationVisible();
    }

    /** The driver's route drawn by the share-trip display. */
    protected List<IMapElement> getRouteElements() {
        List<IMapElement> elements = new ArrayList<>();
        if (getMap() != null) {
            // Reads the map's group under the tag the share-trip display uses for the route. A new
            // list is returned, so callers may add their own elements without changing the map's
            // group.
            List<IMapElement> route = getMap().getElementGroup("tag_route_plan");
            if (route != null) {
                elements.addAll(route);
            }
        }
        return elements;
    }

    // ---- what the page tells (IServingController)

    @Override
    public void onOrderStateChanged(int state, OrderParams orderParams) {
        // A null orderParams keeps the previous order but still rebuilds the trip while driving.
        // The state argument is not read here.
        if (orderParams != null) {
            mParam.orderParams = orderParams;
        }
        if (mDriving) {
            mPassengerSctx.update(buildTripParam());
        }
    }

    @Override
    public void onStartChangedForSharer(GuideStartInfo changedInfo) {
    }

    /** The order's pick-up point moved: the share-trip display follows it. */
    @Override
    public void updatePickupPoint(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        if (mParam.startEndMarkerModel != null) {
            mParam.startEndMarkerModel.start = latLng;
        }
        // Any bubble state is dropped. The marker itself is not moved here; only the model and the
        // trip change.
        mStartMarkInfoWindowShowType = StartMarkInfoWindowShowType.None;
        if (mDriving) {
            mPassengerSctx.update(buildTripParam());
        }
    }

    /** The order's destination moved: the share-trip display follows it. */
    @Override
    public void modifyDestination(LatLng end) {
        if (end == null) {
            return;
        }
        // As in updatePickupPoint, the model takes the new end even before polling starts, so a
        // later startDriving uses it.
        if (mParam.startEndMarkerModel != null) {
            mParam.startEndMarkerModel.end = end;
        }
        if (mDriving) {
            mPassengerSctx.update(buildTripParam());
        }
    }

    @Override
    public void cancelPickupPointRecommend() {
        // Passed straight on, whether or not polling runs.
        mPassengerSctx.cancelPickupPointRecommend();
    }

    @Override
    public void goingOffCourse() {
        // Only logs here; subclasses override it to react to the driver's new route.
        DLog.d(TAG, "goingOffCourse");
    }

    @Override
    public void startModifyPickupLocation(LatLng driverLocation, float recommendRadius, ILocationCallback callback) {
    }

    @Override
    public void stopModifyPickupLocation(LatLng latLng) {
    }

    // ---- what a scene says and hears

    /** The markers follow a start and end the share-trip service reports. */
    protected abstract void refreshStartEndMarker(LatLng start, LatLng end);

    /** Fits the camera around the scene's elements. */
    protected abstract void doSceneBestView(Padding padding, boolean animate);

    /** Milliseconds between the order route requests. */
    protected abstract long getOraRequestIntervalMillis();

    /** The order's stage the route is asked for: 3 on the way to the pick-up point, 4 in trip. */
    protected abstract int getOrderStage();

    /** Each answer of the order route server. */
    protected void onGetOraResult(MapPassengeOrderRouteRes res) {
    }

    /**
     * The hooks below do nothing by default. The callback calls the first two only while the scene
     * is valid.
     */
    protected void showSecRouteInfoCallback(SecRouteInfoEx info, boolean show) {
    }

    protected void selectedPickupPoint(LatLng latLng) {
    }

    /**
     * Called only with a non-null location while the scene is valid.
     */
    protected void notifyLocationChanged(DIDILocation location) {
    }

    /**
     * Not read in this class; subclasses that show the walking guide entrance override it.
     */
    protected boolean hasGuideEntrance() {
        return false;
    }

    /**
     * Read both in the constructor and in buildTripParam, so one answer for the scene's whole life
     * keeps the two in step.
     */
    protected boolean showRecommendPickupPoint() {
        return false;
    }

    /**
     * With true, the page's way points go into the trip; with false they are left out but their
     * timestamp is still sent.
     */
    protected boolean showOdPoints() {
        return true;
    }

    /**
     * Applied in enter to the map view's location layer.
     */
    protected boolean isShowUserLocationDefault() {
        return true;
    }

    protected boolean enableBluetoothNotify() {
        return false;
    }

    /**
     * With true, each answer's first way point is drawn as the previous order's drop-off.
     */
    protected boolean needAddSerialOrderPassPointMarker() {
        return false;
    }
}
