/*
 * Runs the map scene for the pickup stage of a served order. It keeps the pickup marker, a walking
 * line to it and an optional guide-entrance marker in place while the inherited driving logic
 * polls Ora route results. It lets the passenger accept or cancel a recommended alternative pickup
 * point, or drag a new one with a DepartureComponent. enter() builds markers, the walking line and
 * the click listener before starting driving and the sctx service, and leave() tears them down and
 * drops pending handler callbacks. Whether a recommended pickup is showing is mirrored in
 * WaitingSceneCache, and the best-view element set depends on whether a recommended start marker
 * exists.
 */
package com.didi.map.global.flow.scene.order.serving.scene.sctx;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.didi.common.map.Projection;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.listener.OnMarkerClickListener;
import com.didi.common.map.model.InfoWindow;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Padding;
import com.didi.common.map.util.CollectionUtil;
import com.didi.common.map.util.DDSphericalUtil;
import com.didi.common.map.util.DLog;
import com.didi.common.map.util.ProjectionUtils;
import com.didi.global.globaluikit.richinfo.LEGORichInfo;
import com.didi.map.global.component.FlowingAnimationLine;
import com.didi.map.global.component.GuideLineExParam;
import com.didi.map.global.component.IGuideLineExComponent;
import com.didi.map.global.component.departure.DepartureCompParams;
import com.didi.map.global.component.departure.DepartureComponent;
import com.didi.map.global.component.departure.IDepartureCompContract;
import com.didi.map.global.component.departure.circle.ZoneCircleOption;
import com.didi.map.global.component.departure.model.ApiType;
import com.didi.map.global.component.departure.model.DepartureAddress;
import com.didi.map.global.component.departure.model.DepartureLocationInfo;
import com.didi.map.global.component.departure.model.PinStyle;
import com.didi.map.global.component.mapviewholder.MapViewHolder;
import com.didi.map.global.flow.scene.IScene;
import com.didi.map.global.flow.scene.order.serving.ILocationCallback;
import com.didi.map.global.flow.scene.order.serving.IServingController;
import com.didi.map.global.flow.scene.order.serving.components.guideentrance.GuideEntranceMarker;
import com.didi.map.global.flow.scene.order.serving.param.OrderParams;
import com.didi.map.global.flow.scene.order.serving.param.ServingParam;
import com.didi.map.global.flow.toolkit.walkdrop.WalkingLineManager;
import com.didi.map.global.flow.utils.CommonUtils;
import com.didi.map.global.flow.utils.MapFlowApolloUtils;
import com.didi.map.global.flow.utils.MapFlowOmegaUtil;
import com.didi.map.global.flow.utils.WaitingSceneCache;
import com.didi.map.global.model.Bundle;
import com.didi.map.global.model.GuideStartInfo;
import com.didi.map.global.model.location.LocationHelper;
import com.didi.map.global.sctx.model.SecRouteInfoEx;
import com.didi.map.google.util.ConvertUtil;
import com.didi.map.google.util.DUtils;
import com.didi.map.google.util.GoogleSyncTripLogUtil;
import com.didi.map.sdk.env.CacheKey;
import com.didi.map.sdk.env.Page;
import com.didi.map.sdk.env.PaxEnvironment;
import com.didi.map.sdk.env.PointType;
import com.didi.map.sdk.nav.car.CarMarker;
import com.didi.map.sdk.proto.driver_gl.DiffGeoPoints;
import com.didi.map.sdk.proto.driver_gl.DoublePoint;
import com.didi.map.sdk.proto.driver_gl.MapPassengeOrderRouteRes;
import com.didi.map.sdk.proto.driver_gl.PickupPoint;
import com.didi.sdk.map.mappoiselect.util.LatLngUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.routesearchsdk.CallFrom;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Registered under scene id 1014. Marker clicks choose between the original and recommended pickup
 * lines, and IServingController lets the host push order-state changes, pickup updates and the
 * modify-pickup flow into the scene.
 */
@IScene.Scene(id = 1014)
public class WaitingForDrivingSctxScene extends DrivingSctxScene implements OnMarkerClickListener, IServingController {
    /**
     * Threshold compared with DDSphericalUtil.computeDistanceBetween results. A user location
     * farther than this from the pickup gets no guide line and is left out of the default best
     * view.
     */
    private static final int MAX_DISTANCE_BETWEEN_LOCATION_AND_DEPARTURE = 5000;
    private static final String TAG = "WaitingForDrivingSctxScene";
    /**
     * Created in enter() only when showGuideEntrance is set and a start icon marker exists. It is
     * destroyed and nulled by removeGuideEntranceMarker, so every use is null-checked.
     */
    private GuideEntranceMarker guideEntranceMarker;
    /**
     * Non-null only between startModifyPickupLocation and stopModifyPickupLocation or leave().
     * While it exists, both best-view paths skip their normal element gathering.
     */
    private DepartureComponent mDepartureComponent;
    private IGuideLineExComponent mGuideLine;
    /**
     * Latches true on the first Ora result that carries route points, so that result is the only
     * one that redraws the walking line from onGetOraResult.
     */
    private boolean mHasLine;
    /**
     * Bound to the Looper of the thread that constructs the scene. It only carries the delayed
     * dismiss task posted in enter(), and leave() clears it.
     */
    private Handler mHandler = new Handler();
    /**
     * The distance and interval below are read once at construction and used by
     * getOraRequestIntervalMillis.
     */
    private int mOraRequestDistanceNearPickup = MapFlowApolloUtils.getOraRequestDistanceNearPickup();
    private long mOraRequestIntervalNearPickup = MapFlowApolloUtils.getOraRequestIntervalNearPickup();
    private WalkingLineManager mWalkingLine;
    /**
     * Last recommended-route info shown by showSecRouteInfoCallback. Its bubble text and analytics
     * fields are reused when the recommended point is accepted or selected.
     */
    private SecRouteInfoEx mSecRouteinfoEx;
    private WaitingSceneCache mCache;
    /**
     * When false, the Ora polling interval never shortens near the pickup.
     */
    private boolean bIsQuickenOraRequestIntervalNearPickup = MapFlowApolloUtils.isQuickenOraRequestIntervalNearPickup();

    /**
     * Needs the base constructor to have set mPassengerSctx. The entrance page then decides
     * whether recommended pickup points are shown.
     */
    public WaitingForDrivingSctxScene(ServingParam servingParam, MapViewHolder mapViewHolder) {
        super(servingParam, mapViewHolder);
        mCache = new WaitingSceneCache(getContext());
        Page entrance = PaxEnvironment.getInstance().getEntrance();
        // A null entrance leaves the passenger sctx at its own default. OTHER_PAGE turns
        // recommendations on, and any other page turns them off.
        if (entrance != null) {
            if (entrance.equals(Page.OTHER_PAGE)) {
                if (this.mPassengerSctx != null) {
                    this.mPassengerSctx.showRecommendPickupPoint(true);
                }
            } else if (this.mPassengerSctx != null) {
                this.mPassengerSctx.showRecommendPickupPoint(false);
            }
        }
    }

    @Override
    public void enter(Bundle bundle) {
        // Clears the click position that startModifyPickupLocation stores, so a value from an
        // earlier modify-pickup session does not carry into this scene.
        PaxEnvironment.getInstance().setCache(CacheKey.CLICK_POSITION, null);
        super.enter(bundle);
        if (!(this.mParam == null ||
                this.mParam.startEndMarkerModel == null ||
                this.mParam.startEndMarkerModel.start == null)) {
            // The start marker must exist before the guide-entrance check below, because that
            // check reads the start icon marker it creates.
            addStartPointMarker(this.mParam.startEndMarkerModel.start);
        }
        if (((ServingParam) this.mParam).showGuideEntrance) {
            if (!(this.mStartEndMarker == null ||
                    this.mStartEndMarker.getStartIconMarker() == null)) {
                // Tied to the start marker and the start position, so it follows later start
                // updates through update and updateStartPosition.
                this.guideEntranceMarker = new GuideEntranceMarker(this.mMapView.getMapView(), this.mStartEndMarker, this.mParam.startEndMarkerModel.start, (ServingParam) this.mParam);
                this.guideEntranceMarker.sceneValid = true;
            }
            // Logs the call stack of each enter, matching the logs in leave and
            // startModifyPickupLocation under the same tag.
            DLog.d("GuideXXX", "enter: \n" + Log.getStackTraceString(new Throwable()));
        }
        if (!(this.mParam == null ||
                this.mParam.orderParams == null)) {
            // Built only when order params exist, so mWalkingLine may stay null for the whole
            // scene.
            this.mWalkingLine = new WalkingLineManager(getContext(), getMap(), CallFrom.ORDERROUTEAPI, true, this.mParam.orderParams.productID, this.mParam.orderParams.srcTag);
        }
        // Driving must start before the sctx service is entered. The click listener comes last,
        // after the markers it reacts to exist.
        startDriving();
        enterSctxService();
        addMarkerClickListener();
        // Two seconds after entering, a recommended pickup that was already shown is dismissed.
        // This happens only when the entrance is the in-service page. The dismiss event is emitted
        // and the cached status is cleared. leave() removes this callback.
        this.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Page entrance = PaxEnvironment.getInstance().getEntrance();
                if (entrance != null && entrance.equals(Page.INSERVICE_PAGE)
                        && WaitingForDrivingSctxScene.this.mCache != null
                        && WaitingForDrivingSctxScene.this.mCache.hasShowedRecommendPickup()) {
                    if (WaitingForDrivingSctxScene.this.mParam != null
                            && WaitingForDrivingSctxScene.this.mParam.mEventCallback != null) {
                        WaitingForDrivingSctxScene.this.mParam.mEventCallback
                                .onEventCallback("Recommend_Pickup_Dismiss_Tips", null);
                    }
                    WaitingForDrivingSctxScene.this.mCache.setRecommendPickupStatus(false);
                }
            }
        }, 2000);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker == null) {
            return false;
        }
        if ((this.mStartEndMarker != null && this.mStartEndMarker.getStartIconMarker() == marker) || (this.mStartEndMarker != null && this.mStartEndMarker.getStartIconMarker() != null && this.mStartEndMarker.getStartIconMarker().getInfoWindow() != null && this.mStartEndMarker.getStartIconMarker().getInfoWindow().getInfoWindowMarker() == marker)) {
            this.mPassengerSctx.chooseLine(1);
            return true;
        } else if ((this.mStartEndMarker != null && this.mStartEndMarker.getRecommendStartIconMarker() == marker) || (this.mStartEndMarker != null && this.mStartEndMarker.getRecommendStartIconMarker() != null && this.mStartEndMarker.getRecommendStartIconMarker().getInfoWindow() != null && this.mStartEndMarker.getRecommendStartIconMarker().getInfoWindow().getInfoWindowMarker() == marker)) {
            this.mPassengerSctx.chooseLine(2);
            return true;
        } else {
            return true;
        }
    }

    /**
     * Skipped when any part of the map chain is null. leave() removes the listener through the
     * same null-checked chain.
     */
    private final void addMarkerClickListener() {
        if (!(this.mMapView == null || this.mMapView.getMapView() == null || this.mMapView.getMapView().getMap() == null)) {
            this.mMapView.getMapView().getMap().addOnMarkerClickListener(this);
        }
    }

    @Override
    protected void refreshStartEndMarker(LatLng latLng, LatLng newDriverPosition) {
        boolean changed = false;
        if (this.mParam.bReadOnly && this.mParam.isNewVersion) {
            changed = false;
        } else {
            if (this.mParam.isNewVersion) {
                changed = refreshStartPointMarker(newDriverPosition, false);
            } else {
                changed = refreshStartPointMarker(newDriverPosition, true);
            }
            DLog.d(TAG, "refreshStartEndMarker start=" + latLng.toString() + ",end=" + newDriverPosition.toString());
            if (changed && this.mWalkingLine != null) {
                this.mWalkingLine.updateWalkingLine(newDriverPosition);
            }
        }
    }

    @Override
    protected void onGetOraResult(MapPassengeOrderRouteRes res) {
        if (isSceneValid) {
            if (((ServingParam) this.mParam).showGuideEntrance && this.guideEntranceMarker != null) {
                // A null result hides the entrance. A result with secondary route info, a missing
                // start marker or a visible recommended start marker passes false, which hides the
                // station card. Only a plain route with a start marker and no recommendation shows
                // it.
                if (res == null) {
                    this.guideEntranceMarker.setVisible(false);
                } else if (res.secRouteInfo != null || this.mStartEndMarker == null || this.mStartEndMarker.getRecommendStartIconMarker() != null) {
                    checkGuideEntrancePosition(res.routePoints, false);
                } else {
                    checkGuideEntrancePosition(res.routePoints, true);
                }
            }
            // The walking line is redrawn only once, on the first result whose route has points,
            // and later results return here.
            if (this.mHasLine || res == null || res.routePoints == null || CollectionUtil.isEmpty(res.routePoints.dlngs)) {
                return;
            }
            this.mHasLine = true;
            if (this.mParam != null && this.mParam.startEndMarkerModel != null && this.mWalkingLine != null) {
                this.mWalkingLine.updateWalkingLine(this.mParam.startEndMarkerModel.start);
            }
            return;
        }
        DLog.d(TAG, "onGetOraResult return");
    }

    @Override
    public void onOrderStateChanged(int state, OrderParams orderParams) {
        DLog.d(TAG, "order state changed = " + state);
        if (orderParams != null) {
            this.mParam.orderParams = orderParams;
        }
        if (this.mStartMarkInfoWindowShowType == DrivingSctxScene.StartMarkInfoWindowShowType.ChangePoint) {
            hideMarkerBubble(IServingController.MarkerType.UseChangedPointMarker);
        }
        // States 2, 3 and 4 keep the running drive. Any other state stops driving, rebuilds the
        // scene, and re-enters the sctx service in that order.
        if (!(state == 2 || state == 3 || state == 4)) {
            stopDriving();
            updateScene();
            startDriving();
            enterSctxService();
        }
        if (this.guideEntranceMarker != null) {
            this.guideEntranceMarker.onOrderStateChanged(state);
        }
        // The walking line survives only states 0 and 1. State 2, for example, destroys it for
        // good, and no later call in this scene recreates it.
        if (!(state == 0 || state == 1 || this.mWalkingLine == null)) {
            this.mWalkingLine.destroy();
            this.mWalkingLine = null;
        }
    }

    /**
     * True only while a guide-entrance marker exists and reports itself as shown.
     */
    @Override
    protected boolean hasGuideEntrance() {
        if (this.guideEntranceMarker != null) {
            return this.guideEntranceMarker.isShowed();
        }
        return false;
    }

    /**
     * Sets the card's visibility, then picks which side it sits on from the route bounds. When
     * showStationCard is true the caller must have checked that guideEntranceMarker is non-null,
     * because the bubble check dereferences it directly.
     */
    private final void checkGuideEntrancePosition(DiffGeoPoints diffGeoPoints, boolean showStationCard) {
        if (this.guideEntranceMarker != null) {
            this.guideEntranceMarker.setVisible(showStationCard);
        }
        // A shown station card and the changed-point bubble are not kept up together, so the
        // bubble is hidden when both would appear.
        if (!(!showStationCard ||
                this.guideEntranceMarker.getMarker() == null ||
                this.mStartMarkInfoWindowShowType != DrivingSctxScene.StartMarkInfoWindowShowType.ChangePoint)) {
            hideMarkerBubble(IServingController.MarkerType.UseChangedPointMarker);
        }
        List<LatLng> linkPointList = ConvertUtil.getLatLngListFromDiffGeoPoints(diffGeoPoints);
        // With no route points there are no bounds to measure, so the previous side setting stays.
        if (linkPointList.isEmpty()) {
            return;
        }
        // Right side unless the start point lies nearer the east edge of the route bounds on screen
        boolean isRight = true;
        LatLngBounds bounds = new LatLngBounds.Builder().include(linkPointList).build();
        LatLng ne = bounds.northeast;
        LatLng sw = bounds.southwest;
        // Despite the variable name, this is the order's start point. It must be non-null for the
        // screen projection below.
        LatLng driver = this.mParam.startEndMarkerModel.start;
        Projection projection = getMap().getProjection();
        PointF pointNe = projection.toScreenLocation(ne);
        PointF pointSw = projection.toScreenLocation(sw);
        PointF pointD = projection.toScreenLocation(driver);
        // Compares the screen distance to each edge. With the southwest x at 100, the northeast x
        // at 500 and the start at 400, 300 is greater than 100, so the card goes to the left.
        if (pointD.x - pointSw.x > pointNe.x - pointD.x) {
            isRight = false;
        }
        if (this.guideEntranceMarker != null) {
            this.guideEntranceMarker.setIsRight(isRight);
        }
    }

    @Override
    public void onStartChangedForSharer(GuideStartInfo changedInfo) {
        ServingParam servingParam = (ServingParam) this.mParam;
        boolean adopt = false;
        if (changedInfo != null && servingParam.bReadOnly && servingParam.showGuideEntrance && !TextUtils.isEmpty(changedInfo.startPoiId) && !servingParam.startEndMarkerModel.startPoiId.equals(changedInfo.startPoiId)) {
            adopt = true;
        }
        if (changedInfo != null && adopt) {
            // Copies the start and station-guide fields into the shared params so the guide marker
            // and later refreshes read the new start.
            servingParam.startEndMarkerModel.startPoiId = changedInfo.startPoiId;
            servingParam.startEndMarkerModel.start = changedInfo.startPosition;
            servingParam.startEndMarkerModel.startAddressName = changedInfo.startAddressName;
            servingParam.orderParams.srcTag = changedInfo.srcTag;
            servingParam.orderParams.stationWalkGuidePhoto = changedInfo.stationWalkGuidePhoto;
            servingParam.orderParams.stationWalkGuideLink = changedInfo.stationWalkGuideLink;
            if (this.guideEntranceMarker != null) {
                this.guideEntranceMarker.update(servingParam);
            }
        }
        // Runs independently of the adopt decision. Read-only new-version orders move the start
        // marker and walking line to any non-null new position, because refreshStartEndMarker
        // skips them.
        if (this.mParam.bReadOnly && this.mParam.isNewVersion && changedInfo != null && changedInfo.startPosition != null) {
            refreshStartPointMarker(changedInfo.startPosition, false);
            if (this.mWalkingLine != null) {
                this.mWalkingLine.updateWalkingLine(changedInfo.startPosition);
            }
        }
    }

    @Override
    protected void notifyLocationChanged(DIDILocation location) {
        if (this.guideEntranceMarker != null) {
            this.guideEntranceMarker.location(location);
        }
    }

    @Override
    public void updatePickupPoint(LatLng latLng) {
        super.updatePickupPoint(latLng);
        if (this.mCache != null) {
            // The recommendation is now consumed, so the cached "recommended pickup shown" flag is
            // cleared.
            this.mCache.setRecommendPickupStatus(false);
        }
        if (this.mStartEndMarker != null) {
            this.mStartEndMarker.removeRecommendStartMarker();
            this.mStartEndMarker.removeStartMarker();
            addStartPointMarker(latLng);
        }
        if (this.mWalkingLine != null) {
            this.mWalkingLine.setVisible(true);
            this.mWalkingLine.updateWalkingLine(latLng);
        }
        // The changed-point bubble and acceptance analytics appear only if a recommendation was
        // shown earlier in this scene, because only then is mSecRouteinfoEx set.
        if (this.mSecRouteinfoEx != null) {
            showMarkerView(IServingController.MarkerType.UseChangedPointMarker, this.mSecRouteinfoEx.getBubNewPPMsg());
            MapFlowOmegaUtil.useRecommendPoint(this.mSecRouteinfoEx.getBubType());
        }
        if (this.guideEntranceMarker != null) {
            this.guideEntranceMarker.updateStartPosition(latLng);
        }
        // The flowing guide line belongs to the recommendation, so it is removed once the point is
        // accepted.
        destroyGuideLine();
        doBestView(this.mPadding);
        DLog.d(TAG, "updatePickupPoint, point: " + latLng.toString());
    }

    /**
     * Empty messages show nothing. JSON text is rendered as rich text, and any other text uses a
     * fixed color. The bubble side is computed before the background so the bubble's shape matches
     * where it is anchored.
     */
    private final void showMarkerView(IServingController.MarkerType markerType, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.lable_recommend_pickup_point, null);
        TextView label = (TextView) view.findViewById(R.id.label_text);
        if (isJson(message)) {
            LEGORichInfo leRichInfo = new LEGORichInfo();
            leRichInfo.setInfo(message);
            label.setText(leRichInfo.parseRichInfo(this.mParam.context));
        } else {
            label.setTextColor(Color.parseColor("#00CCAA"));
            label.setText(message);
        }
        InfoWindow.Position position = calculatePosition();
        label.setBackground(getTipsBackground(position));
        updateMarkerBubble(markerType, view, position);
    }

    /**
     * Only text that parses as a JSON object counts, so a JSON array or plain text returns false.
     */
    private static boolean isJson(String text) {
        try {
            new JSONObject(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void showSecRouteInfoCallback(SecRouteInfoEx info, boolean show) {
        DLog.d(TAG, "showSecRouteInfoCallback, show: " + show);
        if (this.mStartEndMarker != null) {
            this.mStartEndMarker.removeRecommendStartMarker();
            if (show && info != null) {
                // Kept for updatePickupPoint and selectedPickupPoint, which read its messages and
                // analytics fields later.
                this.mSecRouteinfoEx = info;
                PickupPoint pickupPoint = info.getPickupPoint();
                if (pickupPoint != null) {
                    addRecommendStartPointMarker(new LatLng(pickupPoint.lat.doubleValue(), pickupPoint.lng.doubleValue()));
                    showMarkerView(IServingController.MarkerType.RecommendStartMarker, info.getBubMsgV2());
                    if (!(this.mParam == null || this.mParam.mSecRouteInfoCallback == null)) {
                        DLog.d(TAG, "show sec route 1");
                        this.mParam.mSecRouteInfoCallback.showSecRouteInfoCallback(info, true);
                    }
                    // While a recommendation is up, the walking line is hidden and replaced by a
                    // flowing guide line. The cancel and accept paths restore it.
                    if (this.mWalkingLine != null) {
                        this.mWalkingLine.setVisible(false);
                    }
                    createGuideLine();
                    if (this.mCache != null) {
                        this.mCache.setRecommendPickupStatus(true);
                    }
                    doBestView(this.mPadding);
                    // The value reported as distance is actually the camera zoom level.
                    double distance = getMap().getCameraPosition().zoom;
                    int isLatLngInScreen = isLatLngInScreen(info.getSepLatLng());
                    MapFlowOmegaUtil.showRecommendPoint(info.getIncluded(), isLatLngInScreen, info.getBubType(), distance);
                }
            }
            // Hiding notifies the host, restores the walking line, drops the guide line, and then
            // runs the full cancel, which clears the cache and the passenger sctx recommendation.
            if (!show) {
                if (this.mParam != null && this.mParam.mSecRouteInfoCallback != null) {
                    DLog.d(TAG, "dismiss sec route 2");
                    this.mParam.mSecRouteInfoCallback.showSecRouteInfoCallback(info, false);
                }
                if (this.mWalkingLine != null) {
                    this.mWalkingLine.setVisible(true);
                }
                destroyGuideLine();
                cancelPickupPointRecommend();
            }
        }
    }

    /**
     * Returns 1 or 0 for analytics, testing the point against the screen minus the padding. With a
     * 1080-pixel width and left and right padding of 40, for example, x must fall between 40 and
     * 1040. A null point, null padding or an exception gives 0.
     */
    private final int isLatLngInScreen(LatLng latLng) {
        if (latLng != null && this.mPadding != null) {
            try {
                Projection projection = getMap().getProjection();
                int widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;
                int heightPixels = getContext().getResources().getDisplayMetrics().heightPixels;
                return ProjectionUtils.isLatLngInRect(projection,
                        new Rect(this.mPadding.left, this.mPadding.top, widthPixels - this.mPadding.right,
                                heightPixels - this.mPadding.bottom), latLng) ? 1 : 0;
            } catch (Exception e) {
                DLog.d(TAG, "isLatLngInScreen, exception:" + e.getLocalizedMessage());
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    /**
     * RIGHT_TOP when the recommended marker is strictly right of the start marker on screen,
     * otherwise LEFT_TOP, and equal x counts as LEFT_TOP. Missing markers or any exception fall
     * back to RIGHT_TOP.
     */
    private final InfoWindow.Position calculatePosition() {
        try {
            if (this.mStartEndMarker != null) {
                Marker startMarker = this.mStartEndMarker.getStartIconMarker();
                Marker recommendMarker = this.mStartEndMarker.getRecommendStartIconMarker();
                if (!(startMarker == null || recommendMarker == null)) {
                    LatLng startLatLng = startMarker.getPosition();
                    LatLng recommendLatLng = recommendMarker.getPosition();
                    Projection projection = getMap().getProjection();
                    PointF pStart = projection.toScreenLocation(startLatLng);
                    return projection.toScreenLocation(recommendLatLng).x > pStart.x ? InfoWindow.Position.RIGHT_TOP : InfoWindow.Position.LEFT_TOP;
                }
            }
        } catch (Exception e) {
        }
        return InfoWindow.Position.RIGHT_TOP;
    }

    /**
     * Anything other than LEFT_TOP uses the right-top bubble. The result is null if loading the
     * resource throws.
     */
    private final Drawable getTipsBackground(InfoWindow.Position position) {
        Drawable drawable = null;
        try {
            if (position == InfoWindow.Position.LEFT_TOP) {
                drawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.bubble_left_top, null);
            } else if (position == InfoWindow.Position.RIGHT_TOP) {
                drawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.bubble_right_top, null);
            } else {
                drawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.bubble_right_top, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Created only when a last known location exists, and it starts with no route. updateGuideLine
     * later supplies the two endpoints.
     */
    private final void createGuideLine() {
        if (LocationHelper.getLastKnownLocation(getContext()) != null) {
            this.mGuideLine = new FlowingAnimationLine();
            this.mGuideLine.setConfigParam(new GuideLineExParam.Builder().spacing(20.0f).build());
            this.mGuideLine.create(getContext(), getMap());
        }
    }

    /**
     * Draws a two-point line from the current device location to latLng. It is skipped when there
     * is no guide line, no location, the distance exceeds the threshold, or the location fails
     * LatLngUtil.locateCorrect.
     */
    private final void updateGuideLine(LatLng latLng) {
        if (this.mGuideLine != null) {
            DoublePoint startPoint = DUtils.getLocation(getContext());
            if (startPoint != null) {
                if (DDSphericalUtil.computeDistanceBetween(CommonUtils.convert2LatLng(startPoint), latLng) > MAX_DISTANCE_BETWEEN_LOCATION_AND_DEPARTURE) {
                    return;
                }
                LatLng departureLatLng = new LatLng((double) startPoint.lat.floatValue(), (double) startPoint.lng.floatValue());
                if (LatLngUtil.locateCorrect(departureLatLng)) {
                    List<LatLng> routes = new ArrayList<>();
                    routes.add(departureLatLng);
                    routes.add(latLng);
                    this.mGuideLine.updateRoutes(routes);
                }
            }
        }
    }

    private final void destroyGuideLine() {
        if (this.mGuideLine != null) {
            this.mGuideLine.destroy();
            this.mGuideLine = null;
        }
    }

    @Override
    protected void selectedPickupPoint(LatLng latLng) {
        Marker markerStartRec;
        DLog.d(TAG, new StringBuilder().append("selectedPickupPoint, point: %s").append(GoogleSyncTripLogUtil.getLatLngLogInfo(latLng)).toString());
        if (latLng != null && this.mStartEndMarker != null && (markerStartRec = this.mStartEndMarker.getRecommendStartIconMarker()) != null && this.mStartEndMarker.getStartIconMarker() != null) {
            LatLng latLngStart = this.mStartEndMarker.getStartIconMarker().getPosition();
            LatLng latLngStartRec = markerStartRec.getPosition();
            if (latLngStartRec == null || !latLngStartRec.equals(latLng)) {
                if (latLngStart != null && latLngStart.equals(latLng)) {
                    updateGuideLine(latLngStart);
                    return;
                }
                return;
            }
            updateGuideLine(latLngStartRec);
            if (this.mSecRouteinfoEx != null) {
                int isLatLngInScreen = isLatLngInScreen(this.mSecRouteinfoEx.getSepLatLng());
                double distance = getMap().getCameraPosition().zoom;
                // The second analytics argument is 1 for new-version orders and 0 otherwise, and
                // the value passed as distance is the camera zoom.
                MapFlowOmegaUtil.onSctxLineChoose(this.mSecRouteinfoEx.getIncluded(), this.mParam.isNewVersion ? 1 : 0, isLatLngInScreen, this.mSecRouteinfoEx.getBubType(), distance);
                return;
            }
            DLog.d(TAG, "selectedPickupPoint, mSecRouteinfoEx is null");
        }
    }

    @Override
    public void goingOffCourse() {
        super.goingOffCourse();
        DLog.d(TAG, "goingOffCourse");
        if (this.mCache != null) {
            this.mCache.setRecommendPickupStatus(false);
        }
        if (this.mStartEndMarker != null && this.mStartEndMarker.getRecommendStartIconMarker() != null) {
            if (!(this.mParam == null || this.mParam.mSecRouteInfoCallback == null)) {
                DLog.d(TAG, "dismiss sec route 1");
                // Notifies the host with null info, unlike the hide path in
                // showSecRouteInfoCallback, which passes the info it received.
                this.mParam.mSecRouteInfoCallback.showSecRouteInfoCallback(null, false);
            }
            if (!(this.mParam == null || this.mParam.mEventCallback == null)) {
                this.mParam.mEventCallback.onEventCallback("Recommend_Pickup_Dismiss_Tips", null);
            }
            this.mStartEndMarker.removeRecommendStartMarker();
            if (!(this.mParam == null ||
                    this.mParam.startEndMarkerModel == null ||
                    this.mParam.startEndMarkerModel.start == null ||
                    this.mWalkingLine == null)) {
                this.mWalkingLine.setVisible(true);
                this.mWalkingLine.updateWalkingLine(this.mParam.startEndMarkerModel.start);
            }
            destroyGuideLine();
            doBestView(this.mPadding);
        }
    }

    @Override
    public void cancelPickupPointRecommend() {
        DLog.d(TAG, "cancelPickupPointRecommend");
        if (this.mCache != null) {
            this.mCache.setRecommendPickupStatus(false);
        }
        if (this.mPassengerSctx != null) {
            this.mPassengerSctx.cancelPickupPointRecommend();
        }
        if (this.mStartEndMarker != null) {
            this.mStartEndMarker.removeRecommendStartMarker();
        }
        if (!(this.mParam == null ||
                this.mParam.startEndMarkerModel == null ||
                this.mParam.startEndMarkerModel.start == null ||
                this.mWalkingLine == null)) {
            this.mWalkingLine.setVisible(true);
            this.mWalkingLine.updateWalkingLine(this.mParam.startEndMarkerModel.start);
        }
        destroyGuideLine();
        doBestView(this.mPadding);
    }

    /**
     * sceneValid is cleared before destroy so the marker treats itself as detached while tearing
     * down.
     */
    private final void removeGuideEntranceMarker() {
        if (this.guideEntranceMarker != null) {
            this.guideEntranceMarker.sceneValid = false;
            this.guideEntranceMarker.destroy();
            this.guideEntranceMarker = null;
        }
    }

    @Override
    public void leave() {
        removeStartEndPointMarkers();
        removeGuideEntranceMarker();
        if (!(this.mMapView == null || this.mMapView.getMapView() == null || this.mMapView.getMapView().getMap() == null)) {
            this.mMapView.getMapView().getMap().removeOnMarkerClickListener(this);
        }
        DLog.d("GuideXXX", "leave: \n" + Log.getStackTraceString(new Throwable()));
        stopDriving();
        if (this.mDepartureComponent != null) {
            this.mDepartureComponent.destroy();
            this.mDepartureComponent = null;
        }
        if (this.mWalkingLine != null) {
            this.mWalkingLine.destroy();
            this.mWalkingLine = null;
        }
        destroyGuideLine();
        this.mHandler.removeCallbacksAndMessages(null);
        super.leave();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected long getOraRequestIntervalMillis() {
        LatLng driverPoint;
        long oraIntervalMillis = this.pickupSctxIntervalMillis;
        String intervalName = "";
        if (this.bIsQuickenOraRequestIntervalNearPickup && this.mPassengerSctx != null && (driverPoint = this.mPassengerSctx.getDriverPoint()) != null && DDSphericalUtil.computeDistanceBetween(driverPoint, this.mParam.startEndMarkerModel.start) < ((double) this.mOraRequestDistanceNearPickup)) {
            oraIntervalMillis = this.mOraRequestIntervalNearPickup;
            intervalName = "临近上车点轮训间隔";
        } else {
            intervalName = "正常轮训间隔";
        }
        DLog.d(TAG, "接驾段当前Ora轮训间隔:%dms(%s)", Long.valueOf(oraIntervalMillis), intervalName);
        return oraIntervalMillis;
    }

    @Override
    protected List<IMapElement> getRouteElements() {
        return super.getRouteElements();
    }

    @Override
    protected void doSceneBestView(Padding padding, boolean animate) {
        if (this.mStartEndMarker == null || this.mStartEndMarker.getRecommendStartIconMarker() == null) {
            doSceneBestViewForOther(padding, animate);
        } else {
            doSceneBestViewForRecommendPickupPoint(padding, animate);
        }
    }

    /**
     * Fits the user location, both start markers' elements and the recommended marker's info
     * window, centered on the order's start point. It does nothing while the departure component
     * exists, and success hides the reset-view control.
     */
    private final void doSceneBestViewForRecommendPickupPoint(Padding padding, boolean animation) {
        if (isSceneValid) {
            Padding usePadding = getMapInPadding();
            if (this.mDepartureComponent == null) {
                boolean isSuccess = false;
                List<IMapElement> mLineList = new ArrayList<>();
                if (this.mMapView != null) {
                    List<IMapElement> list = this.mMapView.getMyLocationMarkers();
                    if (list != null) {
                        mLineList.addAll(list);
                    }
                }
                if (!(this.mStartEndMarker == null || this.mStartEndMarker.getStartMapElements() == null)) {
                    mLineList.addAll(this.mStartEndMarker.getStartMapElements());
                }
                if (!(this.mStartEndMarker == null || this.mStartEndMarker.getRecommendStartMapElements() == null)) {
                    mLineList.addAll(this.mStartEndMarker.getRecommendStartMapElements());
                }
                if (!(this.mStartEndMarker == null || this.mStartEndMarker.getRecommendStartIconMarker() == null || this.mStartEndMarker.getRecommendStartIconMarker().getInfoWindow() == null || this.mStartEndMarker.getRecommendStartIconMarker().getInfoWindow().getInfoWindowMarker() == null)) {
                    mLineList.add(this.mStartEndMarker.getRecommendStartIconMarker().getInfoWindow().getInfoWindowMarker());
                }
                if (this.mapAutoBestViewLooper != null) {
                    isSuccess = this.mapAutoBestViewLooper.doBestViewExecute(mLineList, this.mParam.startEndMarkerModel.start, padding, usePadding, animation);
                } else {
                    DLog.d(TAG, "doSceneBestView, mBestViewFilter is null");
                }
                if (isSuccess) {
                    hideResetView();
                }
            }
        }
    }

    private final void doSceneBestViewForOther(Padding padding, boolean animation) {
        if (isSceneValid) {
            Padding usePadding = getMapInPadding();
            if (this.mDepartureComponent == null) {
                boolean isSuccess = false;
                List<IMapElement> mLineList = new ArrayList<>();
                // The user location is included only for editable orders with a visible location.
                // It is dropped only when a known location, start marker and start model are all
                // present and the distance exceeds the threshold, so a user 6000 away is left out.
                if (!this.mParam.bReadOnly && isUserLocationVisible()) {
                    DIDILocation location = LocationHelper.getLastKnownLocation(getContext());
                    boolean isCloseSPStart = true;
                    if (!(location == null || this.mStartEndMarker == null || this.mParam.startEndMarkerModel == null || DDSphericalUtil.computeDistanceBetween(new LatLng(location.getLatitude(), location.getLongitude()), this.mParam.startEndMarkerModel.start) <= MAX_DISTANCE_BETWEEN_LOCATION_AND_DEPARTURE)) {
                        isCloseSPStart = false;
                    }
                    if (isCloseSPStart && this.mMapView != null) {
                        List<IMapElement> list = this.mMapView.getMyLocationMarkers();
                        if (list != null) {
                            mLineList.addAll(list);
                        }
                    }
                }
                if (!(this.guideEntranceMarker == null || this.guideEntranceMarker.getMarker() == null)) {
                    mLineList.add(this.guideEntranceMarker.getMarker());
                }
                if (!(this.mStartEndMarker == null || this.mStartEndMarker.getStartMapElements() == null)) {
                    mLineList.addAll(this.mStartEndMarker.getStartMapElements());
                }
                if (!(this.mStartEndMarker == null || this.mStartEndMarker.getRecommendStartMapElements() == null)) {
                    mLineList.addAll(this.mStartEndMarker.getRecommendStartMapElements());
                }
                if (!(this.mWalkingLine == null ||
                        CollectionUtil.isEmpty(this.mWalkingLine.getWalkLine()))) {
                    mLineList.addAll(this.mWalkingLine.getWalkLine());
                }
                // The car and serial-order pass-point markers join the fit only when order params
                // are present.
                if (this.mParam.orderParams != null) {
                    CarMarker carMaker = this.mPassengerSctx.getCarMarker();
                    if (!(carMaker == null || carMaker.getMarker() == null)) {
                        mLineList.add(carMaker.getMarker());
                    }
                    if (this.mSerialOrderPassPointMarker != null) {
                        if (this.mSerialOrderPassPointMarker.getIconMarker() != null) {
                            mLineList.add(this.mSerialOrderPassPointMarker.getIconMarker());
                        }
                        if (!(this.mSerialOrderPassPointMarker.getLabelMarker() == null ||
                                this.mSerialOrderPassPointMarker.getLabelMarker().getMarker() == null)) {
                            mLineList.add(this.mSerialOrderPassPointMarker.getLabelMarker().getMarker());
                        }
                    }
                }
                List<IMapElement> routeMapElements = getRouteElements();
                if (routeMapElements != null) {
                    mLineList.addAll(routeMapElements);
                }
                if (!(this.mPassengerSctx == null || this.mPassengerSctx.getLines() == null)) {
                    mLineList.addAll(this.mPassengerSctx.getLines());
                }
                if (this.mapAutoBestViewLooper != null) {
                    isSuccess = this.mapAutoBestViewLooper.doBestViewExecute(mLineList, padding, usePadding, animation);
                } else {
                    DLog.d(TAG, "doSceneBestView, mBestViewFilter is null");
                }
                if (isSuccess) {
                    hideResetView();
                }
                return;
            }
            // During pickup modification the map is not refit. The departure component only gets
            // the new padding, and the reset view is hidden.
            if (this.mDepartureComponent != null) {
                this.mDepartureComponent.setPadding(padding);
            }
            hideResetView();
        }
    }

    @Override
    public void startModifyPickupLocation(LatLng driverLocation, float recommendRadius, final ILocationCallback callback) {
        if (this.mPassengerSctx != null) {
            this.mPassengerSctx.showRecommendPickupPoint(false);
        }
        if (this.mCache != null) {
            // Marking the cache unsupported keeps recommended-pickup handling off after the
            // passenger starts choosing a pickup by hand.
            this.mCache.setSupported(false);
        }
        removeGuideEntranceMarker();
        DLog.d("GuideXXX", "modifyPickUp: \n" + Log.getStackTraceString(new Throwable()));
        PaxEnvironment.getInstance().setPointType(PointType.START);
        PaxEnvironment.getInstance().setCache(CacheKey.CLICK_POSITION, Page.PICKUP_PAGE.toString());
        if (this.mDepartureComponent != null) {
            this.mDepartureComponent.destroy();
            this.mDepartureComponent = null;
        }
        DepartureComponent departureComponent = new DepartureComponent();
        departureComponent.setConfigParam(getDepartureCompParams(driverLocation, recommendRadius));
        this.mDepartureComponent = departureComponent;
        this.mDepartureComponent.create(getContext(), getMap());
        // Only address changes, dragging, loading and fetch failures reach the caller's callback,
        // and the other component events are ignored.
        this.mDepartureComponent.registerCallback(new IDepartureCompContract.IDepartureComponentCallback() {
            @Override
            public void onDepartureAddressChanged(DepartureAddress departureAddress) {
                DLog.d(TAG, "onDepartureAddressChanged");
                if (callback != null) {
                    callback.onUpdateLocation(departureAddress);
                }
            }

            @Override
            public void onClickBubble() {
            }

            @Override
            public void onConfirmPickup(DepartureAddress departureAddress) {
            }

            @Override
            public void onClickBroadOtherInStationCard(DepartureAddress departureAddress) {
            }

            @Override
            public void onStartTerminalWindow(DepartureAddress departureAddress) {
            }

            @Override
            public void onBroadOtherMapCallback(int i) {
            }

            @Override
            public void onStartSugPage(DepartureAddress departureAddress) {
            }

            @Override
            public void onStartDragging() {
                DLog.d(TAG, "onStartDragging");
            }

            @Override
            public void onDragging(int i) {
                DLog.d(TAG, "onDragging");
                if (callback != null) {
                    callback.onDragging(i);
                }
            }

            @Override
            public void onDepartureLoading(LatLng latLng) {
                DLog.d(TAG, "onDepartureLoading");
                if (callback != null) {
                    callback.onDepartureLoading(latLng);
                }
            }

            @Override
            public void onFetchAddressFail(LatLng latLng) {
                DLog.d(TAG, "onFetchAddressFail");
                if (callback != null) {
                    callback.onFail(latLng);
                }
            }
        });
        // The component starts only after its callback is registered, so no early event is lost.
        // Auto best view is then paused and the walking line hidden until
        // stopModifyPickupLocation.
        this.mDepartureComponent.start();
        if (this.mapAutoBestViewLooper != null) {
            this.mapAutoBestViewLooper.onMapVisible(false);
        }
        if (this.mWalkingLine != null) {
            this.mWalkingLine.setVisible(false);
        }
    }

    @Override
    public void stopModifyPickupLocation(LatLng latLng) {
        if (this.mDepartureComponent != null) {
            this.mDepartureComponent.destroy();
            this.mDepartureComponent = null;
        }
        if (this.mapAutoBestViewLooper != null) {
            this.mapAutoBestViewLooper.onMapVisible(true);
        }
        if (this.mWalkingLine != null) {
            this.mWalkingLine.setVisible(true);
            this.mWalkingLine.updateWalkingLine(latLng);
        }
    }

    /**
     * The first argument becomes the pin's initial wgs84 location. The zone circle is centered on
     * the order's start point with recommendRadius, and dragging outside it is disallowed. The
     * colors are raw ARGB ints.
     */
    private final DepartureCompParams getDepartureCompParams(LatLng departureLatlng, float recommendRadius) {
        PinStyle pinStyle = new PinStyle();
        pinStyle.rectVisible = true;
        pinStyle.bigCircleColor = -11908005;
        pinStyle.smallCircleColor = -16725849;
        pinStyle.rectColor = -11908005;
        pinStyle.shadowColor = -11908005;
        DepartureLocationInfo locationInfo = new DepartureLocationInfo(departureLatlng, null, "wgs84");
        LatLng driverLatlng = this.mParam.startEndMarkerModel.start;
        return (new DepartureCompParams.Builder()).departureTime(0L).pinStyle(pinStyle).isPinVisible(true).isBubbleVisible(true).isGuideLineVisible(true).isRecPointVisible(false).locationInfo(locationInfo).requireByDrag(true).zoom(16.0F).callFrom(com.sdk.poibase.CallFrom.ALTER_PICKUP_PAGE).zoneCircleOptions((new ZoneCircleOption(driverLatlng, recommendRadius)).stroke(4, -16724822).fillColor(436260010).allowDragToOuter(false)).apiType(ApiType.DEPARTURE_POI_INFO).build();
    }

    @Override
    protected boolean showRecommendPickupPoint() {
        return true;
    }

    @Override
    protected boolean showOdPoints() {
        return false;
    }

    @Override
    protected boolean isShowUserLocationDefault() {
        return true;
    }

    @Override
    protected boolean enableBluetoothNotify() {
        return true;
    }

    @Override
    protected boolean needAddSerialOrderPassPointMarker() {
        return true;
    }

    @Override
    protected int getOrderStage() {
        return 3;
    }
}
