/*
 * Draws a walking guide on the map from the rider's location to the pickup point, choosing its
 * style once from the first location fix. The location listener measures the straight distance
 * from that fix to the target. Depending on that distance, the fix accuracy and an optional
 * walking route plan, it shows nothing, a gray dotted straight line that follows later fixes, or a
 * chain of animated dot markers moving along the simplified route. Camera and gesture callbacks
 * feed a debounced main-thread message that rebuilds the dot chain when the zoom changes, because
 * dot spacing is set in screen pixels. destroy() sets a flag that late callbacks check, removes
 * the line and markers, and detaches the location and map listeners.
 */
package com.didi.map.global.flow.scene.order.serving.components;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.listener.OnCameraChangeListener;
import com.didi.common.map.listener.OnMapGestureListener;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.util.DDSphericalUtil;
import com.didi.common.map.util.DLog;
import com.didi.common.map.util.DisplayUtils;
import com.didi.map.global.flow.R;
import com.didi.map.global.flow.scene.order.serving.carpool.DouglasUtil;
import com.didi.map.global.flow.scene.order.serving.scene.sctx.WalkingRouteApolloUtil;
import com.didi.map.global.flow.scene.order.serving.web.SctxRoutePlanRequestor;
import com.didi.map.global.flow.utils.MapFlowOmegaUtil;
import com.didi.map.global.model.location.LocationHelper;
import com.didi.map.google.util.ConvertUtil;
import com.didi.map.sdk.proto.driver_gl.DoublePoint;
import com.didi.map.sdk.proto.driver_gl.RoutePlanReq;
import com.didi.map.sdk.proto.driver_gl.RoutePlanRes;
import com.didi.map.sdk.proto.driver_gl.TravelMode;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：步行引导线
 * 根据首次定位点与上车点的距离、定位精度以及步行路线规划结果，
 * 展示传送带动画或直点线，或不展示。
 */
public class WalkingRouteForPicking {
    public static final String WALKING_LINE_BIZ = "步行引导线";
    /**
     * What code of the debounced redraw message; sendShowMessage drops any pending one before
     * posting, so at most one waits in the queue.
     */
    private static final int MSG_SHOW = 13;
    /**
     * Minimum milliseconds between camera-change callbacks that may schedule a redraw, since
     * dragging fires them continuously.
     */
    private static final long MIN_CHANGE_TIME_INTERVAL = 50;
    private static final long SHOW_TIME_INTERVAL = 500; // 延迟500ms才重绘
    private static final int POINT_GAP_DP = 24; // 点间距24dp

    private Context mContext;
    /**
     * Set by the first non-null fix; only that fix chooses the guide style, and later fixes can
     * only move the dotted line's start.
     */
    private boolean bIsFirstLocRecv;
    private DIDILocationListener mLocListener;
    private LatLng mFirstLocLatLng;
    private WalkingRouteApolloUtil.WalkingRouteApolloParams mApolloParams;
    /**
     * Order and rider data copied into the route request; orderId and travelId also go into every
     * telemetry call.
     */
    WalkingRouteDataModel mDataModel;
    private LatLng mTargetLatLng; // 接驾点

    private Line mDottedLine;
    /**
     * True once the dotted-line style is chosen; it decides what getBestViewElements returns and
     * lets later fixes redraw the line.
     */
    private boolean bShowDottedLine;
    /**
     * Start of the dotted line, seeded with the first fix and replaced only when a later fix has
     * different coordinates.
     */
    private LatLng mCurrLocLatLng;
    private Map mMap;
    private Marker mStartMarker;
    /**
     * Wall-clock time of the last camera change that passed the 50 ms throttle.
     */
    private long mLastCameraChangeTimeInterval;
    /**
     * Starts at 0, so the first MSG_SHOW at any zoom above 0.5 triggers a redraw.
     */
    private double mLastZoom; // 上一次重绘时，记录地图缩放级别
    private OnCameraChangeListener mCameraChangeListener;
    private OnMapGestureListener mMapGestureListener;

    private boolean bIsDestroyed; // 组件销毁标记

    /**
     * Markers of the running dot chain; a marker stays animated only while it is in this list.
     */
    private List<Marker> mMarkerList = new ArrayList<>();
    /**
     * Route points from the last plan response, without the first fix, which is prepended at
     * drawing time.
     */
    private List<LatLng> mRoutes = new ArrayList<>();
    /**
     * Kept so that a line or markers created later get the same visibility as those already shown.
     */
    private boolean mDottedLineVisible = true; // 步行引导线的可见性
    private final double mMarkerGapPx; // marker的间距，单位px

    /**
     * The map must be non-null because listeners are added to it here; apolloParams is read on the
     * first fix whenever a target exists.
     */
    public WalkingRouteForPicking(Context context, Map map, LatLng targetLatLng,
                                  WalkingRouteApolloUtil.WalkingRouteApolloParams apolloParams,
                                  WalkingRouteDataModel dataModel) {
        mContext = context;
        mMap = map;
        mTargetLatLng = targetLatLng;
        mApolloParams = apolloParams;
        mDataModel = dataModel;
        // Dot spacing is fixed in screen pixels; fillPoints2 turns it into metres through the
        // current projection.
        mMarkerGapPx = DisplayUtils.dp2px(mContext, POINT_GAP_DP);
        DLog.d(WALKING_LINE_BIZ, "构造");

        // Both registrations happen here and are undone in destroy().
        initLocListener();
        initMapListener();
    }

    /**
     * Debounces redraws: each call drops the pending MSG_SHOW and posts a new one 500 ms later, so
     * a burst of camera or gesture events yields one redraw 500 ms after the last event.
     */
    private void sendShowMessage() {
        mMainThreadHandler.removeMessages(MSG_SHOW);
        Message message = mMainThreadHandler.obtainMessage();
        message.what = MSG_SHOW;
        mMainThreadHandler.sendMessageDelayed(message, SHOW_TIME_INTERVAL);
        DLog.d(WALKING_LINE_BIZ, "：sendShowMessage");
    }

    private void initMapListener() {
        // 地图视野变化，拖动地图时也会频繁回调，所以要加Interval限定
        mCameraChangeListener = new OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // Events less than 50 ms after the last accepted one are dropped; for example,
                // callbacks at 0, 30 and 60 ms schedule redraws only at 0 and 60.
                if (System.currentTimeMillis() - mLastCameraChangeTimeInterval > MIN_CHANGE_TIME_INTERVAL) {
                    mLastCameraChangeTimeInterval = System.currentTimeMillis();
                    sendShowMessage();
                }
            }
        };
        // Only the settle and finger-up events schedule a redraw; every handler returns false.
        mMapGestureListener = new OnMapGestureListener() {
            @Override
            public void onMapStable() {
                sendShowMessage();
            }

            @Override
            public boolean onDown(float x, float y) {
                return false;
            }

            @Override
            public boolean onUp(float x, float y) {
                sendShowMessage();
                return false;
            }

            @Override
            public boolean onFling(float x, float y) {
                return false;
            }

            @Override
            public boolean onScroll(float x, float y) {
                return false;
            }

            @Override
            public boolean onLongPress(float x, float y) {
                return false;
            }

            @Override
            public boolean onDoubleTap(float x, float y) {
                return false;
            }

            @Override
            public boolean onSingleTap(float x, float y) {
                return false;
            }
        };
        mMap.addOnCameraChangeListener(mCameraChangeListener);
        mMap.addOnMapGestureListener(mMapGestureListener);
    }

    // 定位监听
    private void initLocListener() {
        // Reacts to fixes: the first non-null fix picks the style, and later ones only update the
        // dotted line.
        mLocListener = new DIDILocationListener() {
            @Override
            public void onLocationChanged(DIDILocation didiLocation) {
                if (didiLocation == null) {
                    return;
                }

                DLog.d(WALKING_LINE_BIZ, "：onLocationChanged");
                // The distance is computed once from this first fix and captured by the route
                // callbacks below.
                if (!bIsFirstLocRecv) {
                    bIsFirstLocRecv = true;
                    mFirstLocLatLng = new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude());
                    float accuracy = didiLocation.getAccuracy();
                    DLog.d(WALKING_LINE_BIZ, "：onLocationChanged mFirstLocLatLng= " + mFirstLocLatLng.toString());
                    // With no target, the first fix is used up without drawing; bShowDottedLine
                    // stays false, so later fixes draw nothing either.
                    if (mTargetLatLng != null) {
                        final double distance = DDSphericalUtil.computeDistanceBetween(mFirstLocLatLng, mTargetLatLng);
                        DLog.d(WALKING_LINE_BIZ, "：onLocationChanged distance= " + distance);
                        // Beyond the maximum distance no guide is drawn; telemetry gets reason
                        // code 3. Every dotted-line branch passes 1 as the fourth argument, and
                        // the animation passes 2.
                        if (distance >= mApolloParams.max_show_distance) {
                            MapFlowOmegaUtil.global_map_rider_guide(mDataModel.orderId, mDataModel.travelId, 0, 0, (int) distance, null, null, 3);
                            DLog.d(WALKING_LINE_BIZ, "进入接驾的 首次定位点 距离 上车点 %.2f米，无%s逻辑", distance, WALKING_LINE_BIZ);
                        } else if (distance > mApolloParams.min_show_distance) {
                            // 定位不够准，也不请求步行线路规划
                            if (!(accuracy < mApolloParams.point_accuracy)) {
                                DLog.d(WALKING_LINE_BIZ, "定位精度%.2f较差，展示样式2(直点线无动画)", accuracy);
                                bShowDottedLine = true;
                                mCurrLocLatLng = mFirstLocLatLng; // 初始化当前位置，用于直点线
                                showDottedLine();
                                MapFlowOmegaUtil.global_map_rider_guide(mDataModel.orderId, mDataModel.travelId, 1, 0, (int) distance, mFirstLocLatLng, mTargetLatLng, 0);
                                return;
                            }

                            // 请求步行规划
                            DLog.d(WALKING_LINE_BIZ, "请求步行导航路线");
                            // Both callbacks check bIsDestroyed first, because the response can
                            // arrive after destroy().
                            new SctxRoutePlanRequestor(new SctxRoutePlanRequestor.IRoutePlanCallback() {
                                @Override
                                public void onRoutePlanResRecv(RoutePlanRes routePlanRes) {
                                    if (bIsDestroyed) {
                                        DLog.d(WALKING_LINE_BIZ, "onRoutePlanResRecv - 组件已销毁");
                                        return;
                                    }
                                    // A response without a distance draws no guide and reports
                                    // reason code 4.
                                    if (routePlanRes.distance != null) {
                                        DLog.d(WALKING_LINE_BIZ, "onRoutePlanResRecv - eda:%d, straightDistance:%.2f",
                                                routePlanRes.distance, distance);
                                        // ratio is walking distance over straight distance; for
                                        // example, a 420 m route for a 300 m gap gives 1.4, which
                                        // shows the animation only if show_ratio exceeds 1.4. The
                                        // zero check avoids dividing by zero.
                                        double ratio = 0;
                                        if (distance != 0) {
                                            ratio = routePlanRes.distance.intValue() / distance;
                                        }

                                        if (distance != 0 && ratio < mApolloParams.show_ratio) { // 路线/直线距离比小于阈值，则展示传送带动画
                                            DLog.d(WALKING_LINE_BIZ, "展示样式1(传送带动画)");
                                            // Only the first route in routeGeos is used, and its
                                            // points replace any earlier route.
                                            mRoutes.clear();
                                            mRoutes.addAll(ConvertUtil.getLatLngListFromDiffGeoPoints(routePlanRes.routeGeos.get(0)));
                                            showFlowingAnimation();
                                            MapFlowOmegaUtil.global_map_rider_guide(mDataModel.orderId, mDataModel.travelId, 2, routePlanRes.distance, (int) distance, mFirstLocLatLng, mTargetLatLng, 0);
                                        } else { // 直点线
                                            DLog.d(WALKING_LINE_BIZ, "ratio>%d，展示样式2(直点线无动画)", mApolloParams.show_ratio);
                                            bShowDottedLine = true;
                                            mCurrLocLatLng = mFirstLocLatLng; // 初始化当前位置，用于直点线
                                            showDottedLine();
                                            MapFlowOmegaUtil.global_map_rider_guide(mDataModel.orderId, mDataModel.travelId, 1, routePlanRes.distance, (int) distance, mFirstLocLatLng, mTargetLatLng, 0);
                                        }
                                    } else {
                                        MapFlowOmegaUtil.global_map_rider_guide(mDataModel.orderId, mDataModel.travelId, 0, 0, (int) distance, null, null, 4);
                                        DLog.d(WALKING_LINE_BIZ, "onRoutePlanResRecv - eda is null，无%s逻辑", WALKING_LINE_BIZ);
                                    }
                                }

                                @Override
                                public void onFailed() {
                                    if (bIsDestroyed) {
                                        DLog.d(WALKING_LINE_BIZ, "onFailed - 组件已销毁");
                                        return;
                                    }
                                    DLog.d(WALKING_LINE_BIZ, "路线规划失败，展示样式2(直点线无动画)");
                                    bShowDottedLine = true;
                                    mCurrLocLatLng = mFirstLocLatLng; // 初始化当前位置，用于直点线
                                    showDottedLine();
                                    MapFlowOmegaUtil.global_map_rider_guide(mDataModel.orderId, mDataModel.travelId, 1, 0, (int) distance, mFirstLocLatLng, mTargetLatLng, 4);
                                }
                            })
                                    .execute(getRoutePlanBytes());
                        } else { // 距离不超过最小展示距离，已经在上车点附近，展示样式2
                            // At or below the minimum distance the dotted line is shown directly,
                            // without a route request.
                            DLog.d(WALKING_LINE_BIZ, "进入接驾的 首次定位点 距离 上车点 %.2f米，展示样式2(直点线无动画)", distance);
                            bShowDottedLine = true;
                            mCurrLocLatLng = mFirstLocLatLng; // 初始化当前位置，用于直点线
                            showDottedLine();
                            MapFlowOmegaUtil.global_map_rider_guide(mDataModel.orderId, mDataModel.travelId, 1, 0, (int) distance, mFirstLocLatLng, mTargetLatLng, 0);
                        }
                    }
                } else {
                    // Redraws only in dotted-line mode and only when the coordinates actually
                    // change, so repeated identical fixes don't rebuild the line.
                    if (bShowDottedLine && (didiLocation.getLatitude() != mCurrLocLatLng.latitude
                            || didiLocation.getLongitude() != mCurrLocLatLng.longitude)) {
                        mCurrLocLatLng = new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude());
                        showDottedLine(); // 位置有改变，直点线的起点要更新
                    }
                }
            }

            @Override
            public void onStatusUpdate(String prd, int status, String msg) {
            }

            @Override
            public void onLocationError(int errorType, ErrInfo errInfo) {
                DLog.d(WALKING_LINE_BIZ, "：onLocationError");
            }
        };
        // Registered in high-frequency mode; unregistered in destroy().
        LocationHelper.registerListener(mContext, DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY, mLocListener);
    }

    // 首次定位点到上车点的步行路线请求
    private byte[] getRoutePlanBytes() {
        // Serializes a walking route request from the first fix to the pickup point, with
        // coordinates narrowed to float and order stage 3.
        RoutePlanReq.Builder routePlanReq = new RoutePlanReq.Builder();
        DoublePoint startPoint = new DoublePoint.Builder()
                .lat((float) mFirstLocLatLng.latitude).lng((float) mFirstLocLatLng.longitude).build();
        routePlanReq.startPoint(startPoint);
        DoublePoint endPoint = new DoublePoint.Builder()
                .lat((float) mTargetLatLng.latitude).lng((float) mTargetLatLng.longitude).build();
        routePlanReq.endPoint(endPoint);
        routePlanReq.token(mDataModel.token);
        routePlanReq.countryId(mDataModel.countryId);
        routePlanReq.driverId(mDataModel.driverId);
        routePlanReq.orderId(mDataModel.orderId);
        routePlanReq.phoneNum(mDataModel.phoneNumPassenger);
        // A null or empty travelId is sent as an empty string.
        if (TextUtils.isEmpty(mDataModel.travelId)) {
            routePlanReq.travelId("");
        } else {
            routePlanReq.travelId(mDataModel.travelId);
        }

        routePlanReq.orderStage(3);
        // productId is set only when bizId exists, as its string form.
        if (mDataModel.bizId != null) {
            routePlanReq.productId(mDataModel.bizId + "");
        }
        routePlanReq.travelMode(TravelMode.WALKING);
        return routePlanReq.build().toByteArray();
    }

    // 展示传送带动画
    private void showFlowingAnimation() {
        // Also reached from MSG_SHOW, which can fire after destroy() or in dotted-line mode while
        // mRoutes is empty; both cases return without drawing.
        if (bIsDestroyed) { // 组件已销毁
            DLog.d(WALKING_LINE_BIZ, "showFlowingAnimation:return1");
            return;
        }
        // 无路线
        if (mRoutes.size() == 0) {
            DLog.d(WALKING_LINE_BIZ, "showFlowingAnimation:return2");
            return;
        }

        // Removing the previous markers also ends their animation chains, since startAnimation
        // stops for markers that are no longer in mMarkerList.
        stopFlowingAnimation();

        List<LatLng> linePoints = new ArrayList();
        List<LatLng> originalRoutes = new ArrayList();
        if (mFirstLocLatLng != null) {
            originalRoutes.add(mFirstLocLatLng); // 首次定位点作为路线起点
        }
        originalRoutes.addAll(mRoutes);
        // Douglas simplification with threshold 5 over the current projection drops near-collinear
        // points; fillPoints2 then respaces the result to the on-screen gap.
        DouglasUtil douglasUtil = new DouglasUtil(mMap.getProjection());
        douglasUtil.setThreshold(5);
        linePoints.addAll(douglasUtil.getDouglasOptimiseLatLngs(originalRoutes));
        List<LatLng> routes = fillPoints2(linePoints);
        DLog.d(WALKING_LINE_BIZ, "originalRoutes:%d, douglasRoutes:%d, fillRoutes:%d"
                , originalRoutes.size(), linePoints.size(), routes.size());

        mMarkerList.clear();
        // A marker that addMarker returns as null is skipped, so mMarkerList can be shorter than
        // routes.
        for (int i = 0; i < routes.size(); i++) {
            Marker marker = mMap.addMarker(new MarkerOptions()
                    .position(routes.get(i))
                    .icon(BitmapDescriptorFactory.fromResource(mContext, R.drawable.blue_dot))
                    .draggable(false)
                    .anchor(0.5f, 0.5f));
            if (marker != null) {
                marker.setVisible(mDottedLineVisible);
                mMarkerList.add(marker);
            }
        }

        // Marker i starts at routes[i], so the markers begin spread along the path and each moves
        // forward one segment per second, giving the conveyor look.
        for (int i = 0; i < mMarkerList.size(); i++) {
            startAnimation(routes, i, mMarkerList.get(i), 1000);
        }
    }

    /**
     * Moves one marker along one segment, then calls itself for the next segment, looping over the
     * path until the marker leaves mMarkerList.
     */
    private void startAnimation(final List<LatLng> routes, int currentIndex, final Marker marker, final long animationTime) {
        if (!mMarkerList.contains(marker)) { // 如果退出引导，则不再画动画
            return;
        }

        // Fewer than two points leave no segment to move along.
        if (routes.size() <= 1) {
            return;
        }

        //如果原来在最后一个点，则回到起点
        final int index;
        // Wrap example: with 5 points, index 4 becomes 4 % 4 = 0, so the marker jumps back to the
        // start and heads towards point 1; any other index is used as is.
        if (currentIndex == routes.size() - 1) {
            index = currentIndex % (routes.size() - 1);
        } else {
            index = currentIndex;
        }
        final LatLng latLng = routes.get(index);
        final LatLng endPoint = routes.get(index + 1);
        // Rotation is set once per segment, to the heading from the segment's start to its end.
        marker.setRotation((float) DDSphericalUtil.computeHeading(latLng, endPoint));
        final ValueAnimator valueAnimator = ValueAnimator.ofObject(new LatLngTypeEvaluator(), latLng, endPoint);
        valueAnimator.setDuration(animationTime);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                LatLng position = (LatLng) valueAnimator.getAnimatedValue();
                if (marker != null) {
                    marker.setPosition(position);
                }
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (marker != null) {
                    // The chain ends only at the mMarkerList check above, so a removed marker can
                    // keep moving until its current one-second segment finishes.
                    startAnimation(routes, index + 1, marker, animationTime);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        valueAnimator.start();
    }

    /**
     * 根据投影计算两点间距离，按不小于 POINT_GAP_DP 的屏幕间距在中间填充点，主要解决在远视野时，蚂蚁线间距大的问题
     */
    private List<LatLng> fillPoints2(List<LatLng> originPoints) {
        List<LatLng> filledPoints = new ArrayList<>();
        // An empty input gives an empty list; otherwise the first point is always kept.
        if (originPoints.size() > 0) {
            filledPoints.add(originPoints.get(0)); // 第一个点
            if (originPoints.size() > 1) {
                // 目前最后添加到filledPoints的点
                LatLng lastLatlng = null;
                for (int i = 0; i < originPoints.size() - 1; i++) {
                    // 每两点间计算距离，然后填充中间点
                    LatLng currLatlng = originPoints.get(i);
                    LatLng nextLatlng = originPoints.get(i + 1);
                    // Segment length in metres; identical neighbours give zero, leaving the steps
                    // undefined, but the inner loop then runs no times.
                    double gapMeter = DDSphericalUtil.computeDistanceBetween(currLatlng, nextLatlng);
                    // Per-metre step in degrees: lngGapAvg holds the latitude step and latGapAvg
                    // the longitude step.
                    double lngGapAvg = (nextLatlng.latitude - currLatlng.latitude) / gapMeter;
                    double latGapAvg = (nextLatlng.longitude - currLatlng.longitude) / gapMeter;

                    // 每米插入一个候选点，还要做地图投影判断
                    for (int j = 0; j < gapMeter; j++) {
                        // Candidates sit at whole metres from the segment start; the segment's end
                        // is never a candidate itself, so the last route point is usually not
                        // added.
                        LatLng latLng = new LatLng(currLatlng.latitude + lngGapAvg * j,
                                currLatlng.longitude + j * latGapAvg);
                        // A candidate is kept once it is at least mMarkerGapPx from the last kept
                        // point on screen; for example, at 2 px per metre with a 48 px gap, a 100
                        // m segment keeps points near 24, 48, 72 and 96 m.
                        if (lastLatlng != null && mMap != null && mMap.getProjection() != null) {
                            double pixelDistance = DouglasUtil.distance(mMap.getProjection().toScreenLocation(lastLatlng),
                                    mMap.getProjection().toScreenLocation(latLng));
                            if (!(pixelDistance < mMarkerGapPx)) {
                                filledPoints.add(latLng);
                                lastLatlng = latLng;
                            }
                        } else {
                            // Without a projection nothing is added; lastLatlng simply follows the
                            // candidates.
                            lastLatlng = latLng;
                        }
                    }
                }

            }
        }

        return filledPoints;
    }

    /**
     * 按各段长度与最短段长度之比，在每两点间均匀插值填充点
     */
    @Deprecated
    private List<LatLng> fillPoints(List<LatLng> originPoints) {
        // Needs at least one point, since an empty list makes the array size negative; a single
        // point comes back alone.
        double[] gaps = new double[originPoints.size() - 1];
        double minGap = Double.MAX_VALUE;
        for (int i = 0; i < gaps.length; i++) {
            LatLng curLoc = originPoints.get(i);
            LatLng nextLoc = originPoints.get(i + 1);
            gaps[i] = DDSphericalUtil.computeDistanceBetween(curLoc, nextLoc);
            // Ties also replace minGap, which ends up as the shortest segment length.
            if (!(minGap < gaps[i])) {
                minGap = gaps[i];
            }
        }
        int[] needFillPointCount = new int[gaps.length];
        for (int i = 0; i < gaps.length; i++) {
            // With segment lengths 10, 50 and 100 m, minGap is 10, so the counts are
            // (int)(0.2×1)=0, (int)(0.2×5)=1 and (int)(0.2×10)=2.
            needFillPointCount[i] = (int) (minDisFillPointCount * (gaps[i] / minGap));
        }
        List<LatLng> filledPointList = new ArrayList<>();
        for (int i = 0; i < originPoints.size() - 1; i++) {
            filledPointList.add(originPoints.get(i));//原先的点添加到集合中
            for (int j = 0; j < needFillPointCount[i]; j++) {//绘制坐标点
                LatLng startPoint = originPoints.get(i);
                LatLng endPoint = originPoints.get(i + 1);
                // The inserted points split the segment into count+1 equal parts; a count of 2
                // puts them at one and two thirds.
                double lat = startPoint.latitude + (endPoint.latitude - startPoint.latitude) / (needFillPointCount[i] + 1) * (j + 1);
                double lng = startPoint.longitude + (endPoint.longitude - startPoint.longitude) / (needFillPointCount[i] + 1) * (j + 1);
                LatLng latLng = new LatLng(lat, lng);
                filledPointList.add(latLng);
            }
        }
        // The last point is added once, after the loop, since the loop adds only segment starts.
        filledPointList.add(originPoints.get(originPoints.size() - 1));
        return filledPointList;
    }
    /**
     * Scale factor read only by fillPoints.
     */
    double minDisFillPointCount = 0.2; // 填充点数的比例系数

    /**
     * Removes each chain marker from the map and empties the list; emptying the list is what halts
     * startAnimation's loop.
     */
    private void stopFlowingAnimation() {
        DLog.d(WALKING_LINE_BIZ, "stopFlowingAnimation");
        for (int i = 0; i < mMarkerList.size(); i++) {
            mMap.remove(mMarkerList.get(i));
        }
        mMarkerList.clear();
    }

    // 展示直点线
    private void showDottedLine() {
        DLog.d(WALKING_LINE_BIZ, "showDottedLine");
        // 移除原线，并重画
        mMap.remove(mDottedLine);
        List<LatLng> newPoints = new ArrayList<>();
        newPoints.add(mCurrLocLatLng);
        newPoints.add(mTargetLatLng);

        LineOptions lineOptions = new LineOptions();
        // Uses the stored visibility, so a hidden guide stays hidden across redraws.
        lineOptions.visible(mDottedLineVisible);
        lineOptions.add(newPoints);
        lineOptions.type(2);
        lineOptions.lineEndType(1);
        // Width 6dp and spacing 10dp are converted to pixels with the display density.
        lineOptions.width(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, mContext.getResources().getDisplayMetrics()));
        lineOptions.spacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics()));
        lineOptions.color(Color.parseColor("#999999"));
        lineOptions.zIndex(8);
        mDottedLine = mMap.addLine(lineOptions);
    }


    // 步行引导线可见性，同时作用于直点线和动画markers
    public void setWalkingLineVisible(boolean visible) {
        // Applies to the line and markers that exist now and, through mDottedLineVisible, to those
        // drawn later.
        DLog.d(WALKING_LINE_BIZ, "setWalkingLineVisible:" + visible);
        mDottedLineVisible = visible;

        if (mDottedLine != null) {
            mDottedLine.setVisible(mDottedLineVisible);
        }

        if (mMarkerList != null && mMarkerList.size() > 0) {
            for (Marker marker : mMarkerList) {
                marker.setVisible(mDottedLineVisible);
            }
        }
    }

    // 返回实际显示的直点线或markers
    public List<IMapElement> getBestViewElements() {
        // Follows bShowDottedLine, so before a style is chosen or while the route request is
        // pending it returns the marker list, which is empty until the chain is drawn.
        List<IMapElement> iMapElementList = new ArrayList<>();
        if (bShowDottedLine) { // 直点线
            iMapElementList.add(mDottedLine);
        } else { // 传送带动画
            iMapElementList.addAll(mMarkerList);
        }
        return iMapElementList;
    }

    public void destroy() {
        DLog.d(WALKING_LINE_BIZ, "WalkingRouteForPicking - destroy");
        // Set first, so route callbacks and showFlowingAnimation calls that run later return
        // without drawing.
        bIsDestroyed = true; // 标记组件销毁
        // Drops a pending redraw so it cannot run after teardown.
        mMainThreadHandler.removeMessages(MSG_SHOW);
        mMap.remove(mDottedLine);
        mMap.remove(mStartMarker);
        stopFlowingAnimation();

        LocationHelper.unRegisterListener(mContext, mLocListener);
        mMap.removeOnCameraChangeListener(mCameraChangeListener);
        mMap.removeOnMapGestureListener(mMapGestureListener);
    }

    /**
     * 接收主线程消息
     */
    private Handler mMainThreadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW: {
                    DLog.d(WALKING_LINE_BIZ, "handleMessage:MSG_SHOW");
                    // Redraws only when the zoom has moved more than 0.5 since the last redraw,
                    // because dot spacing depends on scale; from 15.0, a zoom of 15.3 does
                    // nothing, while 15.6 redraws and becomes the new reference. Panning alone
                    // never redraws.
                    if (Math.abs(mLastZoom - mMap.getCameraPosition().zoom) > 0.5) { // 缩放级别变化
                        mLastZoom = mMap.getCameraPosition().zoom;
                        showFlowingAnimation();
                    }
                    break;
                }
            }
        }
    };

    /**
     * Interpolates latitude and longitude separately and linearly; a fraction of 0.5 gives the
     * midpoint of the two coordinates.
     */
    private class LatLngTypeEvaluator implements TypeEvaluator<LatLng> {

        @Override
        public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {
            double lat = startValue.latitude + (endValue.latitude - startValue.latitude) * fraction;
            double lng = startValue.longitude + (endValue.longitude - startValue.longitude) * fraction;
            return new LatLng(lat, lng);
        }
    }

    /**
     * Plain holder filled by the caller; getRoutePlanBytes copies its fields into the route
     * request.
     */
    public static class WalkingRouteDataModel {
        /**
         * 产品线参数
         */
        public String bizId;

        public String countryId;

        public String phoneNumPassenger;

        /**
         * Sent as "0" when the caller sets no token.
         */
        public String token = "0";

        public String orderId;

        public String travelId;

        /**
         * Boxed so it can be null; it is passed to the request as is.
         */
        public Long driverId;
    }
}
