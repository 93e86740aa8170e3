/*
 * Runs the order-confirmation map scene. Entering it draws start and end markers, way points, an
 * optional circle tip at the start, a route line and a fence, and it starts asking for nearby-car
 * capacity every ten seconds through a Handler loop. Callers can then show marker info windows,
 * fit the camera with doBestView, change car level, or draw several alternative routes with one
 * highlighted, where a tap on a route reports that route's index. Public calls do nothing when
 * isSceneValid is false. enter must run first, because it creates the markers and the start/end
 * model that the tip and the line read, and leave destroys everything and stops the loop.
 */
package com.didi.map.global.flow.scene.order.confirm.normal;

import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;

import com.didi.common.map.BestViewer;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.listener.OnInfoWindowClickListener;
import com.didi.common.map.listener.OnLineClickListener;
import com.didi.common.map.model.InfoWindow;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.Padding;
import com.didi.common.map.util.DLog;
import com.didi.common.map.util.DisplayUtils;
import com.didi.common.map.util.LatLngUtils;
import com.didi.map.global.component.CircleTip;
import com.didi.map.global.component.CircleTipParam;
import com.didi.map.global.component.line.CompLineFactory;
import com.didi.map.global.component.line.LineCompParams;
import com.didi.map.global.component.line.component.ICompLineContract;
import com.didi.map.global.component.mapviewholder.MapViewHolder;
import com.didi.map.global.component.slideCars.api.ApiType;
import com.didi.map.global.component.slideCars.api.CarNavigatorRequest;
import com.didi.map.global.component.slideCars.api.ClientConfigParam;
import com.didi.map.global.component.slideCars.api.ICarNavigatorCallback;
import com.didi.map.global.component.slideCars.api.NearCarDriver;
import com.didi.map.global.component.slideCars.navigator.NavigatorPresenter;
import com.didi.map.global.flow.model.StartEndMarkerModel;
import com.didi.map.global.flow.scene.CarSlidingParam;
import com.didi.map.global.flow.scene.IScene;
import com.didi.map.global.flow.scene.PageScene;
import com.didi.map.global.flow.toolkit.address.StartEndMarker;
import com.didi.map.global.flow.toolkit.fence.Fence;
import com.didi.map.global.flow.toolkit.fence.FenceParam;
import com.didi.map.global.flow.toolkit.waypoint.WayPoint;
import com.didi.map.global.model.Bundle;
import com.didi.map.global.model.location.LocationHelper;
import com.didi.map.sdk.departure.IDepartureCompContract;
import com.didi.map.sdk.env.PaxEnvironment;
import com.didi.sdk.address.address.entity.Address;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.routesearchsdk.CallFrom;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@IScene.Scene(id = 1004)
public class OldOrderConfirmScene extends PageScene<OrderConfirmSceneParam> implements IOrderConfirmController {

    public static final String TAG = "OrderConfirmScene";
    /**
     * Polling period in milliseconds: 10000 ms means one capacity request every 10 seconds while
     * the loop runs.
     */
    private static final int DEFAULT_INTERVAL = 10000;

    private StartEndMarker mStartEndMarker;
    /**
     * Built in enter from the start and end info. initCircleTip uses its start as the tip centre,
     * and initNormalLine uses its start and end as the route ends.
     */
    StartEndMarkerModel mStartEndMarkerModel;
    /**
     * Kept so that showStart/EndMarkerInfoWindow can attach the listener again each time a window
     * is shown, including when the listener was set before any window existed.
     */
    private OnInfoWindowClickListener mStartMarkerInfoWindowClickListener;
    private OnInfoWindowClickListener mEndMarkerInfoWindowClickListener;

    private ICompLineContract mNormalLine;
    private CircleTip mCircleTip;
    private Fence mFence;
    private WayPoint mWayPointComponent;

    private IDepartureCompContract mDepartureCoreManager;

    private FlushCarSlidingHandler mHandler;

    private NavigatorPresenter carPresenter;
    private CarNavigatorRequest slidingRequestParam;

    /**
     * Parallel to mMultiLineRouteIndexes: mMultiLines.get(i) is the drawn line for route
     * mMultiLineRouteIndexes.get(i). Empty routes are not drawn, so for routes [A, empty, C] the
     * lines are [A, C] and the indexes are [0, 2].
     */
    private List<Line> mMultiLines = new ArrayList<>();
    private List<Integer> mMultiLineRouteIndexes = new ArrayList<>();
    private OnLineClickListener mOnLineClickListener;
    private MultiLineParams mMultiLineParams;
    /**
     * Unselected routes draw at z 100 and the selected one at 101, so the highlighted route always
     * sits on top of the others.
     */
    private final int mUnselectedLineZIndex = 100;


    public OldOrderConfirmScene(OrderConfirmSceneParam param, MapViewHolder mapViewHolder) {
        // The line click listener built here is only registered on the map once selectMultiLine
        // runs, and leave removes it.
        super(param, mapViewHolder);

        // Fires for any line on the map, so it matches by id against the lines this scene drew.
        // The reported index is the route index kept beside each drawn line in mMultiLines.
        mOnLineClickListener = new OnLineClickListener() {
            @Override
            public void onLineClick(Line line) {
                if (mMultiLineParams != null && mMultiLines != null && !mMultiLines.isEmpty()) {
                    for (int i = 0; i < mMultiLines.size(); i++) {
                        Line temp = mMultiLines.get(i);
                        if (temp != null) {
                            if (temp.getId().equals(line.getId())) {
                                // callback 线条索引被选择
                                if (mMultiLineParams.mCallback != null) {
                                    DLog.d("YiKouJia", "onLineClick:%d", mMultiLineRouteIndexes.get(i));
                                    mMultiLineParams.mCallback.onLineSelected(mMultiLineRouteIndexes.get(i));
                                }

                                // 设置选中颜色
                                temp.setColor(mMultiLineParams.mSelectedColor);
                                // Raising only the tapped line to 101 while every other line
                                // returns to 100 means only one route stays on top after each tap.
                                temp.setZIndex(mUnselectedLineZIndex + 1);
                            } else {
                                // 设置未选中颜色
                                temp.setColor(mMultiLineParams.mUnSelectedColor);
                                temp.setZIndex(mUnselectedLineZIndex);
                            }
                        }
                    }
                }

            }
        };
    }

    /**
     * The order matters here. The handler must exist before startLooper schedules through it, and
     * mStartEndMarkerModel must be set before initCircleTip and initNormalLine read it. initFence
     * comes last and skips itself when a circle param is present.
     */
    @Override
    public void enter(Bundle bundle) {
        super.enter(bundle);
        if (getContext() != null) {
            // With no context carPresenter stays null, and reqCapacities then returns early, so
            // the loop still ticks but sends no requests.
            carPresenter = new NavigatorPresenter(getContext(), ApiType.MULTI);
        }
        //handler初始化
        mHandler = new FlushCarSlidingHandler();
        // The handler holds the scene only weakly, so pending delayed messages do not keep a left
        // scene in memory.
        mHandler.setResponseCar(this);

        //小车运力请求
        if (mParam != null && mParam.getSlidingParam() != null) {
            // Polling starts only when a sliding param was supplied, and the first request goes
            // out at once rather than after 10 s.
            slidingRequestParam = convertSlidingRequestParam(mParam.getSlidingParam());
            startLooper();
        }

        //起始点和终点mark
        mStartEndMarker = new StartEndMarker(mMapView.getMapView());
        // Start and end come straight from the param. Each init step below reads this model or
        // mParam rather than the markers themselves.
        mStartEndMarkerModel = new StartEndMarkerModel(mParam.getStartInfo(), mParam.getEndInfo());
        mStartEndMarker.update(mStartEndMarkerModel);

        //途经点初始化
        initWayPoint();

        //中心气泡
        initCircleTip(mParam.getViewTip(), mParam.getCircleParam());

        //初始化默认路线
        initNormalLine();

        //围栏初始化
        initFence();
    }


    @Override
    public void leave() {
        // Each component is destroyed and its field nulled, so later public calls that null-check
        // these fields become no-ops.
        super.leave();
        mStartMarkerInfoWindowClickListener = null;
        mEndMarkerInfoWindowClickListener = null;

        if (mStartEndMarker != null) {
            mStartEndMarker.destroy();
            mStartEndMarker = null;
        }

        if (mCircleTip != null) {
            mCircleTip.destroy();
            mCircleTip = null;
        }

        if (mWayPointComponent != null) {
            mWayPointComponent.destroy();
            mWayPointComponent = null;
        }

        if (mNormalLine != null) {
            mNormalLine.destroy();
            mNormalLine = null;
        }

        if (mFence != null) {
            mFence.remove();
            mFence = null;
        }

        if (mDepartureCoreManager != null) {
            mDepartureCoreManager.destroy();
            mDepartureCoreManager = null;
        }

        // 多路线
        clearMultiLine();
        if (getMap() != null) {
            getMap().removeOnLineClickListener(mOnLineClickListener);
        }

        if (mHandler != null) {
            // Dropping every pending message ends the 10 s loop. Nulling mHandler makes any later
            // startLooper request once without scheduling another tick.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

    }

    @Override
    public void onResume() {
        if (!isSceneValid) {
            return;
        }

        // Resuming sends a capacity request at once and then restarts the 10 s schedule.
        startLooper();
    }

    @Override
    public void onPause() {
        if (!isSceneValid) {
            return;
        }
        // Pausing queues a stop message instead of clearing the queue directly. The handler
        // removes all pending ticks when it processes that message.
        stopLooper();
    }


    @Override
    public boolean showStartMarkerInfoWindow(View infoWindow) {
        return showStartMarkerInfoWindow(infoWindow, null);
    }

    @Override
    public boolean showStartMarkerInfoWindow(View infoWindow, InfoWindow.Position state) {
        if (!isSceneValid) {
            return false;
        }
        // Returns true only when a view, the markers and the map all exist. The stored click
        // listener is attached again after the window is shown.
        if (infoWindow != null && mStartEndMarker != null && getMap() != null) {
            if (mStartEndMarker != null) {
                mStartEndMarker.showStartMarkerInfoWindow(infoWindow, state);
                if (mStartMarkerInfoWindowClickListener != null) {
                    mStartEndMarker.setOnStartMarkerClickListener(mStartMarkerInfoWindowClickListener);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void setOnStartMarkerInfoWindowClickListener(OnInfoWindowClickListener listener) {
        if (!isSceneValid) {
            return;
        }
        // The listener is stored even when no markers exist yet, so a later
        // showStartMarkerInfoWindow can still attach it.
        mStartMarkerInfoWindowClickListener = listener;
        if (mStartEndMarker != null) {
            mStartEndMarker.setOnStartMarkerClickListener(listener);
        }
    }


    @Override
    public void removeStartMarkerInfoWindow() {
        if (!isSceneValid) {
            return;
        }
        if (mStartEndMarker != null) {
            mStartEndMarker.hideStartMarkerInfoWindow();
        }
    }

    @Override
    public boolean showEndMarkerInfoWindow(View infoWindow) {
        return showEndMarkerInfoWindow(infoWindow, null);
    }

    @Override
    public boolean showEndMarkerInfoWindow(View infoWindow, InfoWindow.Position state) {
        if (!isSceneValid) {
            return false;
        }
        // Same as the start variant: true only with view, markers and map, and it attaches the
        // stored end listener again.
        if (infoWindow != null && mStartEndMarker != null && getMap() != null) {
            if (mStartEndMarker != null) {
                mStartEndMarker.showEndMarkerInfoWindow(infoWindow, state);
                if (mEndMarkerInfoWindowClickListener != null) {
                    mStartEndMarker.setOnEndMarkerClickListener(mEndMarkerInfoWindowClickListener);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void setOnEndMarkerInfoWindowClickListener(OnInfoWindowClickListener listener) {
        if (!isSceneValid) {
            return;
        }

        // Stored for later use by showEndMarkerInfoWindow, and applied at once when markers exist.
        mEndMarkerInfoWindowClickListener = listener;
        if (mStartEndMarker != null) {
            mStartEndMarker.setOnEndMarkerClickListener(listener);
        }
    }


    @Override
    public void removeEndMarkerInfoWindow() {
        if (!isSceneValid) {
            return;
        }
        if (mStartEndMarker != null) {
            mStartEndMarker.hideEndMarkerInfoWindow();
        }
    }



    /**
     * Picks a framing mode from whether a circle tip exists. Without a tip it shows the end marker
     * and fits start, end, route line, way points and any multi-route lines. With a tip it hides
     * the end marker and fits only the tip and the start.
     */
    @Override
    public void doBestView(Padding padding) {
        super.doBestView(padding);
        if (!isSceneValid || getMap() == null) {
            return;
        }
        if (mCircleTip == null) { //没有带气泡
            hideResetView();

            mStartEndMarker.showEndMarker();
            List<IMapElement> bestElements = new ArrayList<>();
            bestElements.addAll(mStartEndMarker.getStartMapElements());
            bestElements.addAll(mStartEndMarker.getEndMapElements());

            if (mNormalLine != null) {
                bestElements.addAll(mNormalLine.getBestViewElements());
            }

            if (mWayPointComponent != null && mWayPointComponent.getWayPoints() != null && mWayPointComponent.getWayPoints().size() > 0) {
                bestElements.addAll(mWayPointComponent.getWayPoints());
            }
            
            // 多路线
            if (mMultiLineParams != null && !mMultiLines.isEmpty()) {
                bestElements.addAll(mMultiLines);
            }
            
            // 10 dp converted to pixels is applied left and right only, as extra padding on top of
            // the caller's padding.
            int viewSize = DisplayUtils.dp2px(getContext(), 10f);
            Padding ep = new Padding(viewSize, 0, viewSize, 0);
            BestViewer.doBestView(getMap(), true, bestElements, padding, ep, null);

        } else {
            // In tip mode the end marker is hidden, so the camera does not try to include a
            // destination the tip view does not show.
            mStartEndMarker.hideEndMarker();
            List<IMapElement> bestElements = new ArrayList<>();
            if (mCircleTip != null) {
                bestElements.addAll(mCircleTip.getBestViewElements());
            }

            if (mStartEndMarker != null) {
                bestElements.addAll(mStartEndMarker.getStartMapElements());
            }

            int viewSize = DisplayUtils.dp2px(getContext(), 10f);
            Padding ep = new Padding(viewSize, 0, viewSize, 0);
            BestViewer.doBestView(getMap(), true, bestElements, padding, ep, null);
        }

    }

    /**
     * Each call replaces the previous set of routes: old lines are removed, the new params are
     * stored, and the click listener is registered before drawing. A null or empty route list
     * leaves nothing drawn but keeps the new params.
     */
    @Override
    public void selectMultiLine(MultiLineParams multiLineParams) {
        if (multiLineParams == null || getMap() == null) {
            return;
        }

        DLog.d("YiKouJia", "multiLineParams:%s", multiLineParams.toString());

        clearMultiLine();

        mMultiLineParams = multiLineParams;

        initMultiLineClickListener();

        List<List<LatLng>> routeList = multiLineParams.mAllRouteList;
        if (routeList == null || routeList.isEmpty()) {
            return;
        }

        LineOptions lineOptions;
        for (int i = 0; i < routeList.size(); i++) {
            List<LatLng> mid = routeList.get(i);
            // An empty route is skipped, yet i still advances, so the recorded route indexes stay
            // tied to positions in mAllRouteList.
            if (!mid.isEmpty()) {
                lineOptions = new LineOptions();
                lineOptions.clickable(true);
                lineOptions.add(mid);
                if (getContext() != null) {
                    // Converts the dp width to pixels with the display density; for example, 4 dp
                    // at density 2.0 gives 8 px. Without a context the LineOptions default width
                    // is used.
                    lineOptions.width(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, multiLineParams.mLineWidthDP,
                            getContext().getResources().getDisplayMetrics()));
                }

                // mSelectedIndex is compared with the route's position in mAllRouteList, not with
                // its position among drawn lines.
                if (i == multiLineParams.mSelectedIndex) {
                    lineOptions.color(multiLineParams.mSelectedColor);
                    lineOptions.zIndex(mUnselectedLineZIndex + 1);
                } else {
                    lineOptions.color(multiLineParams.mUnSelectedColor);
                    lineOptions.zIndex(mUnselectedLineZIndex);
                }
                Line line = getMap().addLine(lineOptions);
                if (mMultiLines != null) {
                    mMultiLines.add(line);
                    // The line and its route index are appended together, which keeps both lists
                    // the same length for the click listener.
                    mMultiLineRouteIndexes.add(i);
                }
            }
        }
    }

    @Override
    public void clearMultiLine() {
        // Each line is removed from the map before the lists are cleared. Both lists are always
        // cleared together, so they stay parallel.
        if (mMultiLines != null) {
            for (Line line : mMultiLines) {
                if (getMap() != null) {
                    getMap().remove(line);
                }
            }
            mMultiLines.clear();
        }
        mMultiLineRouteIndexes.clear();
    }

    @Override
    public Bundle transferParams() {
        // Passes the start address on under the key "sug_poi". It reads mParam.getStartInfo()
        // without a null check.
        Bundle bundle = new Bundle();
        bundle.put("sug_poi", mParam.getStartInfo().addressInfo);
        return bundle;
    }

    @Override
    public void updateCarLevel(OrderConfirmSceneParam.CircleParam circleParam, View view, CarSlidingParam param) {
        if (mParam != null) {
            slidingRequestParam = convertSlidingRequestParam(param == null ? mParam.getSlidingParam() : param);
            startLooper();
        }
        if (circleParam != null && view != null) {
            // The old tip must be destroyed first, because initCircleTip builds nothing while
            // mCircleTip is non-null.
            if (mCircleTip != null) {
                mCircleTip.destroy();
                mCircleTip = null;
            }
            initCircleTip(view, circleParam);
        } else {
            if (mCircleTip != null) {
                mCircleTip.destroy();
                mCircleTip = null;
            }
        }
    }


    /**
     * Sends one capacity request per loop tick. It is skipped when the map, context, presenter or
     * request is missing, or when the request's start position fails LatLngUtils.locateCorrect.
     * The outcome goes to the param's car-sliding listener, if there is one.
     */
    private void reqCapacities() {

        if (getMap() == null || getContext() == null || carPresenter == null || slidingRequestParam == null) {
            return;
        }
        if (!LatLngUtils.locateCorrect(slidingRequestParam.getStartPosition())) {
            DLog.d("OrderConfirmScene", "请求运力数据位置出错");
            return;
        }
        DLog.d("OrderConfirmScene", "请求运力数据");
        carPresenter.getCarNavigatorData(slidingRequestParam, new ICarNavigatorCallback() {
            @Override
            public void onSuccess(NearCarDriver result) {
                if (mParam != null && mParam.getCarSlidingChangeListener() != null) {
                    mParam.getCarSlidingChangeListener().onGetResultSuccess(result);
                }
            }

            @Override
            public void onFails(String msg) {
                if (mParam != null && mParam.getCarSlidingChangeListener() != null) {
                    mParam.getCarSlidingChangeListener().onGetResultError(msg);
                }
            }
        });
    }

    /**
     * The request's position is the start address when one exists, and otherwise the device's last
     * known location; it can stay null. A null param or mParam yields a null request, which
     * reqCapacities then refuses to send.
     */
    private CarNavigatorRequest convertSlidingRequestParam(CarSlidingParam param) {
        LatLng lastKnownLoc = null;

        if (mParam != null && mParam.getStartInfo() != null && mParam.getStartInfo().addressInfo != null) {
            lastKnownLoc = new LatLng(mParam.getStartInfo().addressInfo.latitude, mParam.getStartInfo().addressInfo.longitude);
        }
        if (lastKnownLoc == null && getContext() != null) {
            DIDILocation location = LocationHelper.getLastKnownLocation(getContext());
            if (location != null) {
                lastKnownLoc = new LatLng(location.getLatitude(), location.getLongitude());
            }
        }

        if (param == null || mParam == null) {
            return null;
        }
        CarNavigatorRequest request = new CarNavigatorRequest(param.getProductId(), param.getSdkMapType(),
                new ClientConfigParam(param.getLocale(), param.getMapType(), param.getIdfa(), param.getOriginId(), param.getMixFlag(), param.getA3Token()),
                lastKnownLoc, param.getType(), param.getOrderState());

        // type and order state are passed to the constructor and set again here.
        request.setPid(param.getPid());
        request.setCarLevel(param.getCarLevel());
        request.setType(param.getType());
        request.setOrderState(param.getOrderState());

        if (param.getEndLatLng() != null) {
            request.setEndPosition(param.getEndLatLng());
        }
        if (param.getXtags() != null) {
            request.setXtags(param.getXtags());
        }
        if (param.getExtra() != null) {
            request.setExtra(param.getExtra());
        }
        if (param.getBubbleId() != null) {
            request.setBubbleId(param.getBubbleId());
        }
        // An order tab of 0 counts as unset and leaves the request's own default in place.
        if (param.getOrderTab() != 0)
            request.setOrderTab(param.getOrderTab());

        return request;
    }

    /**
     * Requests at once, then clears pending messages so only one tick is ever queued, and
     * schedules what=1 after 10 s. The handler answers that tick by calling startLooper again, so
     * resuming at t=0 requests at 0 s, 10 s, 20 s and so on.
     */
    private void startLooper() {
        reqCapacities();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(1, DEFAULT_INTERVAL);
        }
    }

    /**
     * Public so the stop can also come from outside. what=0 makes the handler clear every queued
     * message, including the next tick.
     */
    public void stopLooper() {
        if (mHandler != null)
            mHandler.sendEmptyMessage(0);
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates it, which
     * is the thread enter runs on, so loop ticks and requests run on that thread.
     */
    private static class FlushCarSlidingHandler extends Handler {

        private WeakReference<OldOrderConfirmScene> oldOrderConfirmSceneWeakReference;

        public void setResponseCar(OldOrderConfirmScene oldOrderConfirmScene) {
            this.oldOrderConfirmSceneWeakReference = new WeakReference<OldOrderConfirmScene>(oldOrderConfirmScene);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    DLog.d("OrderConfirmScene", "停止刷新小车");
                    removeCallbacksAndMessages(null);
                    break;
                case 1:
                    DLog.d("OrderConfirmScene", "启动刷新小车");
                    // When the scene has been garbage collected the tick does nothing, and because
                    // no new tick is scheduled the loop ends.
                    if (oldOrderConfirmSceneWeakReference != null && oldOrderConfirmSceneWeakReference.get() != null) {
                        oldOrderConfirmSceneWeakReference.get().startLooper();
                    }
                    break;
            }
        }

    }


    /**
     * Draws only when the param asks for a line. Any earlier line is destroyed first, so at most
     * one common route line exists.
     */
    private void initNormalLine() {
        if (getMap() == null) {
            return;
        }
        if (mParam != null && mParam.isDrawLine()) {

            if (mNormalLine != null) {
                mNormalLine.destroy();
                mNormalLine = null;
            }

            LineCompParams.Builder builder = new LineCompParams.Builder();
            if (mStartEndMarkerModel != null) {
                builder.start(mStartEndMarkerModel.start);
                builder.end(mStartEndMarkerModel.end);
            }
            builder.lineColor(mParam.getLineColor());
            // The float width is truncated to int, so 5.8 becomes 5.
            builder.lineWidth((int) mParam.getLineWidth());

            if (mParam.getWayPointParam() != null) {
                if (mParam.getWayPointParam().wayAddresses != null) {
                    List<LatLng> mPoints = new ArrayList<>();
                    // Way points are given as LatLng in the same order as wayAddresses.
                    for (Address item : mParam.getWayPointParam().wayAddresses) {
                        mPoints.add(new LatLng(item.latitude, item.longitude));
                    }
                    builder.wayPoints(mPoints);
                }
            }

            builder.caller(CallFrom.ORDERROUTEAPI_BUBBLE);

            if (mParam.getWayPointParam() != null && mParam.getWayPointParam().wayAddresses != null) {
                List<LatLng> mPoints = new ArrayList<>();
                for (Address item : mParam.getWayPointParam().wayAddresses) {
                    mPoints.add(new LatLng(item.latitude, item.longitude));
                }
                builder.wayPoints(mPoints);
            }
            // Both animations are turned off, so the line appears without extension or pulse
            // effects.
            builder.hasLineExtensionAnim(false);
            builder.hasPulseAnim(false);
            mNormalLine = CompLineFactory.createLineComponent(CompLineFactory.LineType.LINE_COMMON, getMap(), getContext(), builder.build());
            mNormalLine.setListener(() -> {
                DLog.d(TAG, "绘制 routeLineComponent完成");
            });
            // Drawing begins only on start(). The listener set above only logs when drawing
            // finishes.
            mNormalLine.start();
        }
    }

    /**
     * Builds a tip centred on the start point from the circle's colours, stroke and radius, with
     * the given view shown on it. It does nothing without a param, view, map or start/end model.
     */
    private void initCircleTip(View view, OrderConfirmSceneParam.CircleParam circleParam) {
        if (circleParam != null) {
            if (view != null && getMap() != null) {
                CircleTipParam param = new CircleTipParam();
                // A tip is built only when none exists; updateCarLevel removes the current tip
                // first, so its new view and params are used.
                if (mCircleTip == null && mStartEndMarkerModel != null && circleParam != null) {
                    param.mCenter = mStartEndMarkerModel.start;
                    param.fillColor = circleParam.getFillColor();
                    param.strokeColor = circleParam.getStrokeColor();
                    param.strokeWidthInPixel = circleParam.getStrokeWidthInPixel();
                    param.radiusInMeters = circleParam.getRadiusInMeters();

                    param.mViewTip = view;
                    mCircleTip = new CircleTip();
                    mCircleTip.setConfigParam(param);
                    mCircleTip.create(getContext(), getMap());
                }
            }
        }
    }


    /**
     * Needs a start address with coordinates. It is also skipped when a fence already exists, when
     * there is no map, or when a circle param is present, so the fence and the enter-time circle
     * tip never both come from enter.
     */
    private void initFence() {
        if (mParam == null || mParam.getStartInfo() == null || mParam.getStartInfo().addressInfo == null) {
            return;
        }

        if (mFence != null || getMap() == null || mParam.getCircleParam() != null) {
            return;
        }
        FenceParam param = new FenceParam();
        param.callFrom = 2;
        // Identity fields come from the global PaxEnvironment singleton, not from the scene param.
        param.productid = Integer.valueOf(PaxEnvironment.getInstance().getProductId());
        param.token = PaxEnvironment.getInstance().getToken();
        param.phoneNum = PaxEnvironment.getInstance().getPhoneNumber();
        param.passengerId = PaxEnvironment.getInstance().getUid();
        param.map = getMap();
        mFence = new Fence();
        mFence.update(param);
        // The fence is placed at the start address's coordinates together with that address's
        // operationType.
        mFence.updateFenceLatlng(new LatLng(mParam.getStartInfo().addressInfo.latitude, mParam.getStartInfo().addressInfo.longitude), mParam.getStartInfo().addressInfo.operationType);
    }

    private void initWayPoint() {
        if (mParam != null && mParam.getWayPointParam() != null && getMap() != null) {
            // The map is injected into the shared way point param before update, so the component
            // draws on this scene's map.
            mParam.getWayPointParam().map = getMap();
        }
        // Created even when getWayPointParam() is null; the component receives that null in
        // update.
        mWayPointComponent = new WayPoint();
        mWayPointComponent.update(mParam.getWayPointParam());
    }

    /**
     * Adds the scene's single shared listener. Its handler ignores clicks until mMultiLineParams
     * and mMultiLines are populated.
     */
    private void initMultiLineClickListener() {
        if (getMap() != null) {
            getMap().addOnLineClickListener(mOnLineClickListener);
        }
    }

}
