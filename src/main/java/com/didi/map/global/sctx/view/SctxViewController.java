/*
 * Draws a trip's route on the map and animates the driver's car along it, with an optional second
 * route to a recommended pickup point. The constructor builds the car animator and view, and
 * onCreate registers listeners on the shared models. Each server result then flows through
 * setOrderRouteResponse, which may first run a route extension animation, then updateAndMatchLine
 * and handleNewLine. handleNewLine cancels the car animation and, in the cancel callback,
 * updateNewLine redraws the traffic lines before the route is handed to the animator. Matched
 * driver points drive animateTo, and the animator's erase callbacks trim both lines and rebuild
 * the remaining route points. State is split between a view-scoped SctxViewModel, a view-scoped
 * ViewSharedModel that holds the main line and the car marker, and an application-scoped
 * SharedModel.
 */
package com.didi.map.global.sctx.view;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;

import androidx.lifecycle.ViewModelStore;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.listener.OnLineClickListener;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.util.CollectionUtil;
import com.didi.common.map.util.DDSphericalUtil;
import com.didi.common.map.util.DLog;
import com.didi.map.global.sctx.ISctxController;
import com.didi.map.global.sctx.InputParam;
import com.didi.map.global.sctx.ShareInputParam;
import com.didi.map.global.sctx.mock.MockParam;
import com.didi.map.global.sctx.model.OraResult;
import com.didi.map.global.sctx.model.OrderRouteEngineResPack;
import com.didi.map.global.sctx.model.SecRouteInfoEx;
import com.didi.map.global.sctx.server.SharedModel;
import com.didi.map.global.sctx.view.widget.ISctxViewDelegate;
import com.didi.map.global.sctx.view.widget.SctxViewImpl;
import com.didi.map.global.sctx.work.core.PeriodicWorkRequest;
import com.didi.map.global.sctx.work.core.WorkManager;
import com.didi.map.google.config.Config;
import com.didi.map.google.util.ApolloUtils;
import com.didi.map.google.util.ConvertUtil;
import com.didi.map.google.util.DUtils;
import com.didi.map.google.util.GoogleSyncTripLogUtil;
import com.didi.map.sdk.nav.car.AnimateNode;
import com.didi.map.sdk.nav.car.CarIconsPreloader;
import com.didi.map.sdk.nav.car.CarMarker;
import com.didi.map.sdk.nav.car.IMyLocationDelegate;
import com.didi.map.sdk.nav.car.MyLocation;
import com.didi.map.sdk.nav.car.onCarAnimationListener;
import com.didi.map.sdk.nav.traffic.TrafficData;
import com.didi.map.sdk.nav.traffic.TrafficLine;
import com.didi.map.sdk.nav.traffic.TrafficOptions;
import com.didi.map.sdk.nav.traffic.model.TrafficLineAnimatorOptions;
import com.didi.map.sdk.proto.driver_gl.MapPassengeOrderRouteRes;
import com.didi.map.sdk.proto.driver_gl.PickupPoint;
import com.didi.map.sdk.proto.driver_gl.SecRouteInfo;
import com.didi.map.sdk.proto.driver_gl.TrafficItem;
import com.didi.map.utils.logger.Logger;
import com.didi.sdk.apm.SystemUtils;
import com.map.sdk.nav.libc.common.GeoPoint;
import com.map.sdk.nav.libc.common.RouteGuidanceGPSPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SctxViewController extends ISctxController {

    /**
     * These two constants serve both as the selector passed to chooseLine and as the z-index
     * values given to the main and second lines.
     */
    private static final int LINE_INDEX = 1;
    private static final int SECOND_LINE_INDEX = 2;
    private static final String TAG = SctxViewController.class.getSimpleName();

    /**
     * The map that lines, the car animator and the click listener are attached to; it is re-read
     * from the input parameters when the controller is reset.
     */
    private Map mMap;

    private ISctxViewDelegate mSctxView;
    private IMyLocationDelegate mAnimatorDelegate;
    /**
     * Per-view drawing state: the first-match and new-line flags, the id of the drawn route, the
     * last erase index and position, the extension animation flag and the second-line points
     * reported by the animator.
     */
    private SctxViewModel mState;
    /**
     * Application-scoped source of server results, matched points, current route points, traffic
     * items and the runtime and error collectors.
     */
    private SharedModel mSharedState;
    private com.didi.map.global.sctx.view.ViewSharedModel mViewSharedState;
    /**
     * Runs the periodic trailing-data work; fetchSctxAnimData cancels what is queued before it
     * enqueues a new request.
     */
    private WorkManager mWorkManager;
    /**
     * Created lazily once a second line is drawn, and kept until onDestroy or update removes it
     * from the map.
     */
    private OnLineClickListener mOnLineClickListener;
    /**
     * Set only in updateNewLine from a validated second route and reset to null before each
     * redraw; eraseSecLine compares it index by index with the current route points.
     */
    private List<LatLng> mSecPoints;//第二条路线的点

    /**
     * Toggled by showRecommendPickupPoint and required by supportRecommendPoint.
     */
    private boolean mShowRecommendPoint = true;
    /**
     * Cleared by the first redraw, so every later redraw raises the going-off-course event.
     */
    private boolean mFirstDrawLine = true; // 第一次画路线

    // 第二条路线
    protected TrafficLine mSecTrafficLine;
    /**
     * Validated second-route info; its point is reported when the user chooses the second line.
     */
    private SecRouteInfo mSecRouteInfo;
    /**
     * Highest index erased on the second line; once it passes size minus 3 the second line is
     * removed. Reset whenever lines are removed or redrawn.
     */
    private int mSecLastEraseIndex;

    /**
     * The order matters: the models must exist before the animator listener and view are built,
     * the view takes the animator delegate, and setTripBaseInfo writes to mViewSharedState.
     * Listeners are registered later, in onCreate.
     */
    public SctxViewController(Context context, InputParam inputParam, ViewModelStore viewModelStore) {
        super(context, inputParam, viewModelStore);
        mMap = mInputParam.getMap();
        mState = this.getViewScopeViewModel(SctxViewModel.class);
        mSharedState = this.getApplicationScopeViewModel(SharedModel.class);
        mViewSharedState = this.getViewScopeViewModel(ViewSharedModel.class);
        mWorkManager = new WorkManager();
        setAnimatorDelegateProperties();
        initSctxView();
        setTripBaseInfo();
    }

    private void initSctxView() {
        // The view receives the animator delegate and the shared error collector, so the animator
        // has to be created first.
        mSctxView = new SctxViewImpl(mContext, mMap, mAnimatorDelegate, mSharedState.getErrorCodeCollect());
        if (mSctxView != null) {
            mSctxView.setLocationDelegate(mAnimatorDelegate);
            mSctxView.set3DCarEnabled(mInputParam.isIs3DEnabled());
            mSctxView.set3DCarIcons(mInputParam.getCar3DIcons());
            mSctxView.setCarMarkerBitmap(mInputParam.getCarBitmapDescriptor());
            mSctxView.setCarMarkerZIndex(mInputParam.getzIndex());
        }
    }

    private void setTripBaseInfo() {
        // Once the driver has reached the pickup point, no route is shown. setOrderRouteResponse
        // also keeps enableDrawLine false in that case.
        if (mInputParam.isArrivedPickupPoint()) {
            removeAllLines();
            mViewSharedState.enableDrawLine = false;
        }
    }

    /**
     * Called at the end of update, after the old animator and view were destroyed. It rebuilds
     * both from the current input parameters, which may now hold a different context or map.
     */
    private void resetSctxViewController() {
        // 重新赋值
        mContext = mInputParam.getContext();
        mMap = mInputParam.getMap();
        setAnimatorDelegateProperties();
        initSctxView();
        // 重置当前地图状态
        setTripBaseInfo();
    }


    private void addLineOnClickListener() {
        // The null check keeps one listener registered at a time. It is cleared again in onDestroy
        // and update.
        if (mMap != null && mOnLineClickListener == null) {
            mOnLineClickListener = line -> {
                // Clicks act only while both lines exist and have segments. A segment of the main
                // line selects LINE_INDEX, a segment of the second line selects SECOND_LINE_INDEX,
                // and clicks on any other line are ignored.
                if (mViewSharedState.TrafficLine != null && mSecTrafficLine != null) {
                    List<Line> lines = mViewSharedState.TrafficLine.getLines();
                    List<Line> secLines = mSecTrafficLine.getLines();
                    if (!CollectionUtil.isEmpty(lines) && !CollectionUtil.isEmpty(secLines)) {
                        if (lines.contains(line)) {
                            chooseLine(LINE_INDEX);
                        } else if (secLines.contains(line)) {
                            chooseLine(SECOND_LINE_INDEX);
                        }
                    }
                }
            };
            mMap.addOnLineClickListener(mOnLineClickListener);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Logger.isLoggable()){
            Logger.d("onCreate");
        }
        // Listeners are registered here rather than in the constructor, so no server result is
        // handled before onCreate.
        registerDataObever();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Logger.isLoggable()){
            Logger.d("onResume");
        }
        // Restarts the periodic trailing-data work; updateSctxAnimData schedules it only in the
        // pickup stage.
        updateSctxAnimData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the work and drops cached trailing data while the view is not visible.
        clearSctxAnimData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // View errors are reported before mViewSharedState.clear() below wipes the collected
        // state.
        mViewSharedState.checkNeedReportViewError();
        if (Logger.isLoggable()){
            Logger.d("onDestroy");
        }
        // Teardown order: stop the work, remove lines from the map while the map references are
        // still valid, destroy the animator and view, unregister the click listener, then clear
        // both models.
        mWorkManager.cancelAllWork();
        //父容器被销毁
        removeAllLines();
        if (mAnimatorDelegate != null) {
            mAnimatorDelegate.destroy();
            mAnimatorDelegate = null;
        }
        if (mSctxView != null) {
            mSctxView.destroy();
            mSctxView = null;
        }
        if (mOnLineClickListener != null && mMap != null) {
            mMap.removeOnLineClickListener(mOnLineClickListener);
            mOnLineClickListener = null;
        }
        mSecLastEraseIndex = 0;
        mViewSharedState.clear();
        mState.clear();
        clearSctxAnimData();
    }

    /**
     * Performs the same teardown as onDestroy, without the error report. It then restarts the
     * trailing-data work and rebuilds the animator and view. Listeners registered in onCreate stay
     * in place and reach the new animator through the mAnimatorDelegate field.
     */
    public void update() {
        mWorkManager.cancelAllWork();
        removeAllLines();
        if (mAnimatorDelegate != null) {
            mAnimatorDelegate.destroy();
            mAnimatorDelegate = null;
        }

        if (mSctxView != null) {
            mSctxView.destroy();
            mSctxView = null;
        }
        if (mOnLineClickListener != null && mMap != null) {
            mMap.removeOnLineClickListener(mOnLineClickListener);
            mOnLineClickListener = null;
        }
        mSecLastEraseIndex = 0;
        mViewSharedState.clear();
        mState.clear();
        updateSctxAnimData();
        resetSctxViewController();
    }

    private void removeAllLines() {
        // Either line may be null; removeLine skips null. Both references are nulled afterwards,
        // so click handling and erasing stop until the next redraw.
        removeLine(mViewSharedState.TrafficLine);
        removeLine(mSecTrafficLine);
        mSecTrafficLine = null;
        mViewSharedState.TrafficLine = null;
        mSecLastEraseIndex = 0;
    }

    private void removeLine(TrafficLine line) {
        if (line != null) {
            line.remove();
        }
    }

    private void setAnimatorDelegateProperties() {
        // A new animator is created for the current map on every call, and its callbacks are
        // routed into this controller.
        mAnimatorDelegate = MyLocation.create(mMap);
        mAnimatorDelegate.setCarAnimationListener(new onCarAnimationListener() {
            @Override
            public void onUpdateAllLine(List<LatLng> firstLine, List<LatLng> secondLine) {
                // The second line is stored so that later onErase(list) callbacks, which only
                // carry the first line, can still append it.
                mState.secondLinePoints = secondLine;

                if (Logger.isLoggable()) {
                    Logger.d("firstLine size:" + firstLine.size() + ",secondLine size:" + secondLine.size());
                }
                onRemainingRoutePointsChanged(firstLine, secondLine);
            }

            @Override
            public void onErase(List<LatLng> remainingLine) {
                if (Config.DEBUG) {
                    SystemUtils.log(Log.DEBUG, Config.DEBUG_TAG, "firstLine size:" + remainingLine.size()
                            + ", mState.secondLinePoints size:" + ((mState.secondLinePoints == null) ? 0 : mState.secondLinePoints.size()),
                            null, "com.didi.map.global.sctx.view.SctxViewController$1", 247);
                }
                // Uses the second line stored by the last onUpdateAllLine; it may be null, which
                // adds nothing.
                onRemainingRoutePointsChanged(remainingLine, mState.secondLinePoints);
            }

            @Override
            public void onErase(int segmentIndex, int shapeOffset, LatLng carLoc) {
                // Marks runtime state 128 as done, the counterpart of needRunState(128) in the
                // matched listener.
                mSharedState.getRuntimeCollect().completeRunState(128);

                // A repeated callback with the same segment and the same position returns early.
                // For example, two calls with segmentIndex 5 and an equal carLoc do nothing the
                // second time. A null carLoc is never treated as a repeat.
                if (segmentIndex == mState.lastEraseIndex && carLoc != null && carLoc.equals(mState.lastEraseLatLng)) {
                    if (Config.DEBUG) {
                        SystemUtils.log(Log.DEBUG, Config.DEBUG_TAG, "onErase same to the last, segmentIndex:"
                                + segmentIndex + ",carLoc:" + carLoc, null,
                                "com.didi.map.global.sctx.view.SctxViewController$1", 259);
                    }
                    return;
                }

                if (Config.DEBUG) {
                    SystemUtils.log(Log.DEBUG, Config.DEBUG_TAG, "onErase segmentIndex:" + segmentIndex + ", shapeOffset:" + shapeOffset + ", carLoc:" + carLoc, null,
                            "com.didi.map.global.sctx.view.SctxViewController$1", 264);
                }

                // Lines are not trimmed while the route is hidden or absent, but the last erase
                // values below are still recorded.
                if (mViewSharedState.TrafficLine != null && !mViewSharedState.IsHideRoute) {
                    mViewSharedState.TrafficLine.erase(segmentIndex, carLoc);
                    // Runs before mState.lastEraseIndex is updated, so eraseSecLine reads the
                    // previous erase index.
                    eraseSecLine(segmentIndex, carLoc);
                }
                mState.lastEraseIndex = segmentIndex;
                mState.lastEraseLatLng = carLoc;

            }
        });
    }

    // Erase the passed part of the second line; remove it once the car is near its end
    private void eraseSecLine(int segmentIndex, LatLng carLoc) {
        List<LatLng> curPoints = mSharedState.getCurRoutePoints();
        List<LatLng> secPoints = mSecPoints;
        if (CollectionUtil.isEmpty(curPoints) || CollectionUtil.isEmpty(secPoints)) {
            return;
        }
        if (mSecTrafficLine == null) {
            return;
        }

        // The main and second routes are compared index by index and treated as overlapping where
        // points are within 5 m. Only the overlapping part of the second line is erased.
        int curPointsSize = curPoints.size();
        int secPointsSize = secPoints.size();
        int lastEraseIndex = mState.lastEraseIndex;
        DLog.d(TAG, "sec points size :" + secPointsSize + "cur points size: " + curPointsSize + "lastEraseIndex: " + lastEraseIndex + "segmentIndex: " + segmentIndex);
        // The car has passed the second route's index range while the last erase was still inside
        // it. The scan takes the last index where the two routes overlap. Example: secPointsSize
        // 10, lastEraseIndex 6, segmentIndex 12. If indices 6 and 7 overlap but 8 and 9 do not,
        // index becomes 7. If none overlap, index stays 6, and the four-argument method checks it
        // again.
        if (segmentIndex >= secPointsSize && lastEraseIndex < secPointsSize) {
            int index = lastEraseIndex;
            for (int i = lastEraseIndex; i < secPointsSize; i++) {
                // A current route shorter than the scanned range stops the whole method, including
                // the removal check below.
                if (i >= curPoints.size()) {
                    return;
                }
                LatLng p1 = curPoints.get(i);
                LatLng p2 = secPoints.get(i);
                if (DDSphericalUtil.computeDistanceBetween(p1, p2) <= 5) {
                    index = i;
                }
            }
            eraseSecLine(index, secPoints.get(index), curPoints, secPoints);
        } else if (curPoints.size() > segmentIndex && secPointsSize > segmentIndex) {
            int lastIndex = secPointsSize - 1;
            LatLng latLng = (segmentIndex == lastIndex) ? secPoints.get(lastIndex) : carLoc;
            eraseSecLine(segmentIndex, latLng, curPoints, secPoints);
        }

        // With 10 second-route points, the line is removed once mSecLastEraseIndex reaches 8.
        // Listeners then receive a SecRouteInfoEx wrapping null.
        if (mSecLastEraseIndex > secPointsSize - 3) {
            if (mSecTrafficLine != null) {
                mSecTrafficLine.remove();
                mSecTrafficLine = null;
                mViewSharedState.requestSecRouteInfoEvent(new SecRouteInfoEx(null));
            }
        }
    }

    /**
     * Callers pass an index inside both lists. The line is erased, and the index recorded, only
     * when the routes overlap within 5 m at that index; otherwise nothing changes.
     */
    private void eraseSecLine(int index, LatLng pos, List<LatLng> curPoints, List<LatLng> secPoints) {
        LatLng p1 = curPoints.get(index);
        LatLng p2 = secPoints.get(index);
        if (DDSphericalUtil.computeDistanceBetween(p1, p2) <= 5) {
            if (secPoints.size() > index) {
                mSecTrafficLine.erase(index, pos);
                mSecLastEraseIndex = index;
                DLog.d(TAG, "eraseSecLine, mSecLastEraseIndex: " + mSecLastEraseIndex);
            } else {
                DLog.d(TAG, "not eraseSecLine, distance < 5m...");
            }
        } else {
            DLog.d(TAG, "not eraseSecLine, distance > 5m");
        }
    }

    private void onRemainingRoutePointsChanged(List<LatLng> firstLine, List<LatLng> secondLine) {
        // While drawing is disabled, the previous RemainingRoutePoints is left as it was.
        if (mViewSharedState.enableDrawLine) {
            mViewSharedState.RemainingRoutePoints = new ArrayList<>(firstLine);

            // The second line's point 0 is skipped. For example, first [A,B,C] and second [X,D,E]
            // give [A,B,C,D,E]. A second line with one point or fewer adds nothing.
            if (secondLine != null && secondLine.size() > 1) {
                List<LatLng> secondRoutePoints = new ArrayList<>();
                for (int i = 1; i < secondLine.size(); i++) {
                    secondRoutePoints.add(secondLine.get(i));
                }
                mViewSharedState.RemainingRoutePoints.addAll(secondRoutePoints);
            }
        }
    }

    /**
     * Register Data Observer
     */
    private void registerDataObever() {
        //监听SharedModel中ora接口的返回值OraResult
        mSharedState.addDataSyncResultListener(this, oraResult -> {
            // Runtime state 2 is marked for every callback, including a null result.
            mSharedState.getRuntimeCollect().completeRunState(2);
            if (Config.DEBUG) {
                SystemUtils.log(Log.ERROR, Config.DEBUG_TAG, "oraResult:" + oraResult, null,
                        "com.didi.map.global.sctx.view.SctxViewController", 351);
            }

            DLog.d(TAG, "onOraResponse...");
            if (oraResult == null) {
                return;
            }
            setOrderRouteResponse(oraResult);
            // The result is forwarded to the passenger layer only after drawing has been handled.
            mViewSharedState.requestDataSyncResult(oraResult);//回调给Passenger层
        });
        //监听ora接口后的匹配结果MatchedData
        mSharedState.addMatchedListener(this, matchedData -> {
            if (matchedData != null) {
                // Only matches with eventTo 2 move the car. Car icons are preloaded for the
                // segment, state 64 is marked done, the erase stage 128 becomes required, and the
                // car animates to the matched point.
                if (matchedData.getEventTo() == 2) {
                    if (Config.DEBUG) {
                        SystemUtils.log(Log.ERROR, Config.DEBUG_TAG, "View matched, matched point:" + matchedData.getMatchedPoint() +
                                        ",SegmentIndex:" + matchedData.getSegmentIndex() + ", ShapeOffset:" + matchedData.getShapeoffset(),
                                null, "com.didi.map.global.sctx.view.SctxViewController", 367);
                    }
                    CarIconsPreloader.getInstance().preloadCarIcons(matchedData.getSegmentIndex());
                    mSharedState.getRuntimeCollect().completeRunState(64);
                    mSharedState.getRuntimeCollect().needRunState(128);
                    mAnimatorDelegate.animateTo(new AnimateNode(matchedData.getMatchedPoint(), matchedData.getSegmentIndex(), matchedData.getShapeoffset(), true));
                }
            }
        });
        //更新小车动画的预估距离
        mViewSharedState.addUpdateCarAnimEdaListener(this, needShowTrailing -> mViewSharedState.CarAnimEda = getCarAnimEda());
        //配置ora更新动画最大间隔时间：
        ShareInputParam.getInstance().addOraRequestIntervalListener(this, max -> {
            // Applies the maximum request interval as the animation interval; it is ignored while
            // no animator exists, such as after destroy.
            if (mAnimatorDelegate != null) {
                mAnimatorDelegate.setAnimationInterval(max.intValue());
            }
        });
        // If you modify the boarding point, perform processing
        ShareInputParam.getInstance().addPickUpChangeListener(this, point -> updatePickupPoint());
        // If the destination has been modified, you need to follow it
        ShareInputParam.getInstance().addDestPointChangeListener(this, point -> updateDestination());
        // Clearing drops both lines, resets both models and the trailing data, and only hides the
        // car marker. updateAndMatchLine makes it visible again on the next result.
        mSharedState.addCleanListener(this, clean -> {
            if (Logger.isLoggable()){
                Logger.d("clean...");
            }
            removeAllLines();
            mViewSharedState.reset();
            mState.reset();
            clearSctxAnimData();

            if (getCarMarker() != null) {
                getCarMarker().setVisible(false);
            }
        });
    }

    /**
     * Handle the response of the Ora interface. There are four main actions: termination, extension animation, replacement lines,
     * and drawing lines.
     */
    private void setOrderRouteResponse(OraResult oraResult) {

        DLog.d(TAG, "setOrderRouteResponse...");
        OrderRouteEngineResPack resPack = oraResult.getOrderRouteEngineResPack();
        // The route is hidden only when the server marks it invisible during the local pickup
        // stage. Drawing also needs the driver not to have arrived at the pickup point.
        mViewSharedState.IsHideRoute = !resPack.lineVisible && isPickupStage();
        mViewSharedState.enableDrawLine = resPack.lineVisible && !mInputParam.isArrivedPickupPoint();

        // An abnormal stage is reported and flagged with error 203, but processing continues
        // unless the stage is 5.
        if (isAbnormalOrderStage(resPack.serverStage)) {
            mViewSharedState.requestAbnormalOrderStage(resPack.serverStage);
            mSharedState.getRuntimeCollect().setErrorCode(203);
            DLog.d(TAG, "is abnormal order stage");
        }
        // Stage 5 ends processing: driver error 2 and runtime error 203 are set, and nothing is
        // drawn.
        if (resPack.serverStage == 5) {
            mSharedState.getErrorCodeCollect().setDriverError(2);
            mSharedState.getRuntimeCollect().setErrorCode(203);
            DLog.d(TAG, "order has finished");
            return;
        } else {
            // handle extension animation
            if (mState.isExtendedAnimating) {
                // While the extension animation runs, new results are dropped. Its onEnd callback
                // draws the result captured when the animation began.
                DLog.d(TAG, "bIsExtendedAnimating, return");
                return;
            }

            final OraResult oraResultTmp = oraResult;
            // The extension runs at most once per view state. isFirstRecvRoutes is cleared first,
            // so later results take the normal path even if this one had no points.
            if (isNeedExtendingAnimation() && mState.isFirstRecvRoutes) {
                mState.isFirstRecvRoutes = false;
                List<LatLng> points = oraResult.getRoutes();
                if (CollectionUtil.isEmpty(points)) {
                    updateAndMatchLine(oraResultTmp);
                    return;
                } else {
                    // replace lines
                    MapPassengeOrderRouteRes secRouteRes = oraResult.getMapPassengeOrderRouteRes();
                    // When a second route is present, the extension animation is skipped and both
                    // lines are drawn directly.
                    boolean needRecommendReplace = secRouteRes != null && secRouteRes.secRouteInfo != null;
                    if (!needRecommendReplace) {
                        TrafficLineAnimatorOptions animatorOptions = new TrafficLineAnimatorOptions();
                        animatorOptions.duration = getRouteExtensionAnimationDuration();
                        // onEnd clears the flag before calling updateAndMatchLine, so that call is
                        // not dropped by the check above. The second line and the bubble appear
                        // only then.
                        animatorOptions.animatorListener = new TrafficLineAnimatorOptions.TrafficLineAnimatorListener() {
                            @Override
                            public void onStart() {
                                mState.isExtendedAnimating = true;
                                mViewSharedState.requestToRouteAnimationStart();
                            }

                            @Override
                            public void onEnd() {
                                mState.isExtendedAnimating = false;
                                mViewSharedState.requestToRouteAnimationEnd();
                                updateAndMatchLine(oraResultTmp);
                            }
                        };
                        // The current main line is replaced by an animated one built with the
                        // server traffic, in colour mode.
                        removeLine(mViewSharedState.TrafficLine);
                        mViewSharedState.TrafficLine = new TrafficLine();
                        buildTrafficLine(mViewSharedState.TrafficLine, points, oraResultTmp.getTraffic(), animatorOptions, false,
                                false);

                        LatLng driverPoint = points.get(0);//气泡对应的主路线、副路线一并在路线动画结束后更新
                        // Heading goes from the first to the second route point. Example: a point
                        // due north of the first gives 0 degrees. A single-point route uses the
                        // server direction.
                        float direction = points.size() > 1 ? (float) DDSphericalUtil.computeHeading(points.get(0), points.get(1))
                                : oraResult.getDirection();
                        refreshSctxCarMarker(driverPoint, direction);
                        return;
                    } else {
                        updateAndMatchLine(oraResultTmp);
                    }
                    return;
                }
            }
        }
        // Reached outside the pickup extension case and for every result after the first.
        updateAndMatchLine(oraResult);
    }

    private boolean isPickupStage() {
        // True only in trip state 3 before arriving at the pickup point.
        return mInputParam.getTripState() == 3 && !mInputParam.isArrivedPickupPoint();
    }

    /**
     * A server stage counts as ahead of the local state: for state 3, stages above 1 before
     * arrival and above 2 after arrival; for state 4, stages above 4. Any other state, or a
     * non-positive value, gives false. Example: local state 3, not arrived, server stage 2 gives
     * true.
     */
    private boolean isAbnormalOrderStage(int stage) {
        int curState = mInputParam.getTripState();
        if (stage > 0 && curState > 0) {
            if (curState == 3) {
                if (mInputParam.isArrivedPickupPoint()) {
                    return stage > 2;
                } else {
                    return stage > 1;
                }
            } else if (curState == 4) {
                return stage > 4;
            }
        }
        return false;
    }


    private void fetchSctxAnimData() {
        // The work starts 5 seconds after enqueueing and then repeats every second.
        mWorkManager.cancelAllWork();
        FetchSctxAnimDataWork work1 = new FetchSctxAnimDataWork(this, mState, mViewSharedState);

        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(work1, 1, TimeUnit.SECONDS)
                .setInitialDelay(5, TimeUnit.SECONDS)
                .build();
        mWorkManager.enqueue(request);
    }

    /**
     * 更新动画匹配和画线
     */
    private void updateAndMatchLine(OraResult oraResult) {
        LatLng driver = oraResult.getDriverPoint();
        // Without a driver point, driver error 3 and runtime error 202 are recorded and nothing
        // else happens.
        if (driver == null) {
            mSharedState.getErrorCodeCollect().setDriverError(3);
            mSharedState.getRuntimeCollect().setErrorCode(202);
            return;
        }
        mSharedState.getRuntimeCollect().needRunState(4);
        // Runtime state 32 is required when the driver point equals the previous one, and 16 when
        // it changed.
        if (mViewSharedState.LastDriverLatLng != null && mViewSharedState.LastDriverLatLng.equals(driver)) {
            mSharedState.getRuntimeCollect().needRunState(32);
        } else {
            mSharedState.getRuntimeCollect().needRunState(16);
        }

        mViewSharedState.LastDriverLatLng = driver;
        if (Logger.isLoggable()) {
            Logger.d("IsHidenRoute:" + mViewSharedState.IsHideRoute);
        }
        // With the route hidden, only the car is kept, placed at the driver point and heading, and
        // only if no marker exists yet.
        if (mViewSharedState.IsHideRoute) {
            removeAllLines();
            if (mSctxView.getCarMarker() == null) {
                mSctxView.updateCarMarker(driver);
                mSctxView.updateCarDirection(oraResult.getDirection());
                mViewSharedState.CarMarker = mSctxView.getCarMarker();
            }
        }

        // Determine if line drawing is required
        if (oraResult.hasNewLine() || mState.isFirstMatchLine || mState.drawRouteId != oraResult.getRouteId()) {
            // hasNewLine latches true until updateNewLine clears it after a successful draw. A
            // skipped redraw, for example because the result had no points, is retried on the next
            // result.
            mState.hasNewLine = true;
        }
        List<LatLng> routPoints = oraResult.getRoutes();
        // A pending redraw with no server points falls back to the shared current route, which is
        // also written back into the result.
        if (mState.hasNewLine && mViewSharedState.enableDrawLine && CollectionUtil.isEmpty(routPoints)) {
            List<LatLng> curPoints = mSharedState.getCurRoutePoints();
            if (!CollectionUtil.isEmpty(curPoints)) {
                oraResult.setRoutes(curPoints);
                routPoints = curPoints;
            }
        }

        if (!CollectionUtil.isEmpty(routPoints)) {
            // A new route goes through handleNewLine asynchronously; otherwise the existing route
            // is only re-matched.
            if (mState.hasNewLine) {
                handleNewLine(oraResult);
            } else {
                mSharedState.doMatchPoint();
            }

            // In read-only mode the passenger layer is not asked for the route.
            if (!mInputParam.isReadOnly()) {
                mViewSharedState.requestPassengerGetRoute();
            }

        } else {
            // No route points, update to current location
            if (mSctxView.getCarMarker() == null) {
                mSctxView.updateCarMarker(driver);
                mSctxView.updateCarDirection(oraResult.getDirection());
                mViewSharedState.CarMarker = mSctxView.getCarMarker();
            }
            // Matching is still requested so the car keeps following the driver without a route.
            mSharedState.doMatchPoint();
        }

        // Shows the marker again if the clean listener hid it.
        if (getCarMarker() != null && !getCarMarker().isVisible()){
            getCarMarker().setVisible(true);
        }

        mSharedState.getRuntimeCollect().completeRunState(256);
    }

    private void handleNewLine(OraResult oraResult) {
        List<LatLng> points = oraResult.getRoutes();
        MapPassengeOrderRouteRes secRouteRes = oraResult.getMapPassengeOrderRouteRes();//第二条路线

        // Cleared before the asynchronous cancel, so the first-match condition is not met again by
        // later results.
        mState.isFirstMatchLine = false;//只execute一次

        // All line work runs in the cancel callback, so the running car animation stops before the
        // route it follows is replaced.
        mAnimatorDelegate.animateCancel(() -> {
            DLog.d(TAG, "onCarAnimationCancelListener onCancel() callback");
            // The cancellation is reported only with a second route during pickup, a positive
            // route id and an existing marker.
            if (secRouteRes != null && secRouteRes.routeId != null && mInputParam.isPickupStage()) {
                if (mSharedState.getRouteId() > 0 && getCarMarker() != null) {
                    mViewSharedState.CarMarker = getCarMarker();
                    mViewSharedState.requestAnimationCancel(oraResult);
                }
            }

            updateNewLine(oraResult);

            mViewSharedState.LastReceiveRouteTime = System.currentTimeMillis();
            CarIconsPreloader.getInstance().setRoutePoints(mContext, points);
            if (Logger.isLoggable()) {
                Logger.d("updateNewLine routes size:" + (points == null ? 0 : points.size()));
            }
            // The new route goes to the animator after the lines are drawn, and matching follows,
            // so the car animates on the new geometry.
            mAnimatorDelegate.setNavRoutePoints(points, false);
            mSharedState.doMatchPoint();
        });
    }

    /**
     * Build lines according to parameters
     */
    private void buildTrafficLine(TrafficLine trafficLine, List<LatLng> points, List<TrafficItem> traffic,
                                  TrafficLineAnimatorOptions animatorOptions, boolean included, boolean showPickupPointRec) {
        // Options are set before addToMap. updateNewLine passes null animator options, while the
        // extension path passes its own.
        trafficLine.setTrafficOptions(buildTrafficOptions(points, traffic, included, showPickupPointRec));
        trafficLine.addToMap(mMap, animatorOptions);
    }

    private void refreshSctxCarMarker(LatLng startLatLng, float direction) {
        // A null start point leaves the marker as it is.
        if (startLatLng != null) {
            mSctxView.updateCarMarker(startLatLng);
            mSctxView.updateCarDirection(direction);
            mViewSharedState.CarMarker = mSctxView.getCarMarker();
        }
    }


    private TrafficOptions buildTrafficOptions(List<LatLng> points, List<TrafficItem> traffic,
                                               boolean included, boolean showPickupPointRec) {
        // Texture drawing applies only on the DIDI map vendor and while a second route is shown;
        // this flag is true for both lines in that case. Every other case uses traffic colours.
        if (MapVendor.DIDI.equals(mMap.getMapVendor()) && showPickupPointRec) {
            return buildTrafficOptionsForTexture(points, included);
        } else {
            return buildTrafficOptionsForColor(points, traffic, included, showPickupPointRec);
        }
    }

    private TrafficOptions buildTrafficOptionsForTexture(List<LatLng> points, boolean included) {
        TrafficOptions trafficOptions = new TrafficOptions();
        // Widths are given in dp and converted to pixels: 7 dp for an included route, otherwise 6
        // dp.
        int width = included ? 7 : 6;
        trafficOptions.lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                width, mContext.getResources().getDisplayMetrics());
        trafficOptions.drawLineType = 2;  // draw with texture
        trafficOptions.clickable = true;
        trafficOptions.lineTextureIndex = 1;
        trafficOptions.lineMinorTextureIndex = 2;

        // Points are copied into a new list, so later changes to the caller's list do not reach
        // the options.
        trafficOptions.points = new ArrayList<>();
        if (points != null) {
            trafficOptions.points.addAll(points);
        }

        return trafficOptions;
    }

    private TrafficOptions buildTrafficOptionsForColor(List<LatLng> points, List<TrafficItem> traffic,
                                                       boolean included, boolean showPickupPointRec) {
        TrafficOptions trafficOptions = new TrafficOptions();
        int width = included ? 7 : 6;
        // Only the new version uses 7 or 6 dp; otherwise the line is 5 dp wide.
        if (mInputParam.isNewVersion()) {
            trafficOptions.lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    width, mContext.getResources().getDisplayMetrics());
        } else {
            trafficOptions.lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    5, mContext.getResources().getDisplayMetrics());
        }

        trafficOptions.clickable = true;
        trafficOptions.trafficDatas = new ArrayList<>();

        // Traffic colouring needs non-empty traffic and is suppressed while a second route is
        // shown, so both lines then use a single plain colour.
        if (traffic != null && traffic.size() > 0 && !showPickupPointRec) {
            if (mInputParam.isNewVersion()) {
                trafficOptions.lineColor = SctxViewImpl.NEW_LINE_COLOR;// green
            } else {
                trafficOptions.lineColor = SctxViewImpl.LINE_COLOR_HAS_TRAFFIC;
            }

            trafficOptions.lineMinorColor = DUtils.crColorBlend(0.1F,
                    trafficOptions.lineColor, SctxViewImpl.MASK_COLOR);
            for (TrafficItem trafficItem : traffic) {
                // Items missing either index are skipped.
                if (trafficItem.startIndex != null && trafficItem.endIndex != null) {
                    TrafficData trafficData = new TrafficData();
                    trafficData.fromIndex = trafficItem.startIndex;
                    trafficData.toIndex = trafficItem.endIndex;

                    // The low 24 bits of status become an opaque #RRGGBB colour. For example,
                    // status 0x12AB34 gives "#12AB34", and a higher byte is dropped. A null status
                    // uses the line colour.
                    trafficData.color = (trafficItem.status == null) ? trafficOptions.lineColor :
                            Color.parseColor(String.format("#%06X", 0xFFFFFF & trafficItem.status));
                    trafficData.minorColor = DUtils.crColorBlend(0.1F,
                            trafficData.color, SctxViewImpl.MASK_COLOR);
                    trafficOptions.trafficDatas.add(trafficData);
                }
            }
        } else {
            if (mInputParam.isNewVersion()) {
                trafficOptions.lineColor = SctxViewImpl.NEW_LINE_COLOR;// green
            } else {
                trafficOptions.lineColor = SctxViewImpl.LINE_COLOR;
            }
            trafficOptions.lineMinorColor = DUtils.crColorBlend(0.1F,
                    trafficOptions.lineColor, SctxViewImpl.MASK_COLOR);
        }

        trafficOptions.points = new ArrayList<>();
        if (points != null) {
            trafficOptions.points.addAll(points);
        }

        return trafficOptions;
    }

    /**
     * Whether to extend animation
     */
    private boolean isNeedExtendingAnimation() {
        // Requires drawing to be enabled, the extension option to be on, and the input's pickup
        // stage.
        return mViewSharedState.enableDrawLine && mInputParam.isShowExtendedAnimation() && mInputParam.isPickupStage();
    }

    // Animation time defaults to 3 seconds when not set
    private long getRouteExtensionAnimationDuration() {
        long d = mInputParam.getRouteExtensionAnimationDuration();
        // Zero and negative values both count as unset, so -1 also gives 3000 ms.
        return d <= 0 ? 3 * 1000 : d;
    }

    public CarMarker getCarMarker() {
        // Returns null once the view has been destroyed.
        return mSctxView != null ? mSctxView.getCarMarker() : null;
    }

    /**
     * 更新主路线
     */
    private void updateNewLine(OraResult oraResult) {
        List<LatLng> point = oraResult.getRoutes();
        if (!CollectionUtil.isEmpty(point)) {
            // The lng,lat; string is built for any non-empty route, even when logging is off.
            StringBuffer stringBuffer = new StringBuffer();
            for (LatLng latLng : point) {
                stringBuffer.append(latLng.longitude + "," + latLng.latitude + ";");
            }
            if (Logger.isLoggable()) {
                Logger.d("新路线: " + stringBuffer.toString());
            }
        }
        List<LatLng> routPoints = oraResult.getRoutes();
        // Callers reach here only with non-empty routes, so the last-point and first-point reads
        // are in range. After a destination change, a route ending more than 500 m from the new
        // end point is not drawn, and hasNewLine stays set.
        if (mViewSharedState.enableDrawLine) {
            // 如果修改的终点与返回的线的终点相差大于500 米， 不画线
            if (mState.isDestModified && (DDSphericalUtil.computeDistanceBetween(routPoints.get(routPoints.size() - 1), mInputParam.getEndPoint()) > 500)) {
                DLog.d(TAG, "updateNewLine - 修改了目的地，但是修改后的目的地与后台下发的路线终点距离相差大于%dm --> 不画线", 500);
            } else {
                // Runtime state 8 marks that a line is being drawn.
                mSharedState.getRuntimeCollect().completeRunState(8);
                DLog.d(TAG, "updateNewLine - rebuild TrafficLine");
                if (!mFirstDrawLine) {
                    mViewSharedState.requestGoingOffCourseEvent();
                }

                // reset sec lines first
                mFirstDrawLine = false;
                boolean showPickupPointRec = false;
                // Second-route state is cleared before each redraw, so a stale second route never
                // survives a result without one, even when recommendations are unsupported.
                mSecRouteInfo = null;
                mSecPoints = null;
                if (supportRecommendPoint()) {
                    mSecLastEraseIndex = 0;
                    if (mSecTrafficLine != null) {
                        removeLine(mSecTrafficLine);
                        mSecTrafficLine = null;
                        // Listeners are told the old second route is gone by passing null.
                        mViewSharedState.requestSecRouteInfoEvent(null);
                    }

                    MapPassengeOrderRouteRes secRouteRes = oraResult.getMapPassengeOrderRouteRes();//第二条路线
                    if (secRouteRes != null) {
                        SecRouteInfo secRouteInfo = secRouteRes.secRouteInfo;
                        boolean isValid = secRouteInfo != null && secRouteInfo.route != null;
                        // The second route is accepted only with a non-null route that passes the
                        // DUtils check; its encoded points are then converted to LatLng.
                        if (isValid && DUtils.checkSecRouteInfoValid(secRouteInfo)) {
                            showPickupPointRec = true;
                            mSecRouteInfo = secRouteInfo;
                            mSecPoints = ConvertUtil.getLatLngListFromDiffGeoPoints(mSecRouteInfo.route.routePoints);
                        } else {
                            showPickupPointRec = false;
                        }
                    }
                }

                removeLine(mViewSharedState.TrafficLine);
                mViewSharedState.TrafficLine = new TrafficLine();
                // Traffic falls back to the shared model's items when the result carries none.
                List<TrafficItem> traffic = oraResult.getTraffic();
                if (CollectionUtil.isEmpty(traffic)) {
                    traffic = mSharedState.getTrafficItems();
                }
                buildTrafficLine(mViewSharedState.TrafficLine, routPoints, traffic, null, false, showPickupPointRec);
                setZIndex(mViewSharedState.TrafficLine, LINE_INDEX);
                if (Config.DEBUG) {
                    SystemUtils.log(Log.ERROR, Config.DEBUG_TAG, "draw new line", null,
                            "com.didi.map.global.sctx.view.SctxViewController", 767);
                }
                DLog.d(TAG, "draw line");

                if (mSecRouteInfo != null && mSecPoints != null) {
                    removeLine(mSecTrafficLine);
                    mSecTrafficLine = new TrafficLine();
                    boolean included = mSecRouteInfo.route.included == 1;
                    buildTrafficLine(mSecTrafficLine, mSecPoints, mSecRouteInfo.route.traffic,
                            null, included, true);
                    setZIndex(mSecTrafficLine, SECOND_LINE_INDEX);
                    // The second line starts unhighlighted, and the click listener is attached now
                    // that both lines exist.
                    mSecTrafficLine.highLight(false);
                    addLineOnClickListener();

                    mViewSharedState.requestSecRouteInfoEvent(new SecRouteInfoEx(mSecRouteInfo));
                    DLog.d(TAG, "draw sec back line");
                }
                // Recording the drawn route id lets updateAndMatchLine detect a route change. The
                // erase tracking is reset because old indices refer to the previous route.
                mState.drawRouteId = oraResult.getRouteId();

                mState.lastEraseIndex = 0;
                mState.lastEraseLatLng = null;
                mState.hasNewLine = false;
            }
        }
        // Before arriving at the pickup point, place the car at the start of the route
        if (!mInputParam.isArrivedPickupPoint()) {
            mSctxView.updateCarMarker(routPoints.get(0));
            if (routPoints.size() > 1) {
                mSctxView.updateCarDirection((float) DDSphericalUtil.computeHeading(routPoints.get(0), routPoints.get(1)));
            } else {
                mSctxView.updateCarDirection(oraResult.getDirection());
            }
        } else {//司机已到达态以初始driver点绘制
            DLog.d("司机已到达态下发新路线时，初始让小车显示在真实司机位置%s，非路线第一个点", GoogleSyncTripLogUtil.getLatLngLogInfo(oraResult.getDriverPoint()));
            mSctxView.updateCarMarker(oraResult.getDriverPoint());
        }
        mViewSharedState.CarMarker = mSctxView.getCarMarker();
    }

    /**
     * 车尾推测距离：小车到当前动画节点的距离 + 该节点的剩余距离，无法计算时返回-1
     */
    public int getCarAnimEda() {
        if (mAnimatorDelegate != null
                && mAnimatorDelegate.getCarMarker() != null
                && mAnimatorDelegate.getCarMarker().getPosition() != null) {

            // Example: the car is 40 m from the current node and the shared model reports 1200 m
            // left from it, which gives 1240. Any missing object, a negative index or a negative
            // distance returns -1.
            AnimateNode animateNode = mAnimatorDelegate.getCurrentAnimNode();
            if (animateNode != null && animateNode.index > -1 && animateNode.latLng != null) {
                int dx = (int) DDSphericalUtil.computeDistanceBetween(mAnimatorDelegate.getCarMarker().getPosition(), animateNode.latLng);
                int nextSegmentDistanceLeft = -1;
                RouteGuidanceGPSPoint point = new RouteGuidanceGPSPoint();
                point.segmentIndex = animateNode.index;
                point.shapeOffSet = animateNode.offSet;
                GeoPoint geoPoint = new GeoPoint();
                // Coordinates are truncated to integer micro-degrees; for example, latitude 39.9
                // becomes 39900000.
                geoPoint.setLatitudeE6((int) (animateNode.latLng.latitude * 1e6));
                geoPoint.setLongitudeE6((int) (animateNode.latLng.longitude * 1e6));
                point.point = geoPoint;
                nextSegmentDistanceLeft = mSharedState.getDistanceLeft(point);
                if (Logger.isLoggable()) {
                    Logger.d("lng:" + animateNode.latLng.toString() + "distance=" + dx + ", distanceleft=" + nextSegmentDistanceLeft);
                }
                if (nextSegmentDistanceLeft >= 0 && dx >= 0) {
                    return nextSegmentDistanceLeft + dx;
                } else {
                    if (Logger.isLoggable()) {
                        Logger.d("nextSegmentDistanceLeft = %d , dx = %d", nextSegmentDistanceLeft, dx);
                    }
                }
            }
        }

        return -1;
    }

    public void setCarMarkerBitmap(BitmapDescriptor descriptor) {
        // Ignored after the view has been destroyed.
        if (mSctxView != null) {
            mSctxView.setCarMarkerBitmap(descriptor);
        }
    }

    public boolean set3DCarIcons(boolean isNewCarIcon, List<String> car3DIcons) {
        // Returns false when there is no view.
        return mSctxView != null && mSctxView.refresh3DCarIcons(isNewCarIcon, car3DIcons);
    }

    /**
     * 目的地如果修改，需要重新画线
     */
    private void updateDestination() {
        DLog.d(TAG, "updateDestination...");
        // Only trip state 4 reacts. The lines are dropped and the redraw waits for a route whose
        // end lies within 500 m of the new end point.
        if (mInputParam.getTripState() == 4) {
            DLog.d(TAG, "updateDestination - 送驾段，removeLine");
            mState.isDestModified = true;
            removeAllLines();
        }
    }

    /**
     * 修改接驾点
     */
    private void updatePickupPoint() {
        // Only trip state 3 reacts: lines are dropped, the passenger layer is notified and the
        // trailing-data work restarts.
        if (mInputParam.getTripState() == 3) {
            DLog.d(TAG, "updateDestination - 接驾段，removeLine");
            removeAllLines();
            mViewSharedState.requestUpdatePickupPoint();
            updateSctxAnimData();
        }
    }

    /**
     * 触发拖影预估时间动画
     */
    private void updateSctxAnimData() {
        // Cached data is always cleared first; new work is scheduled only in the pickup stage.
        clearSctxAnimData();
        if (mInputParam.isPickupStage()) {
            fetchSctxAnimData();
        }
        DLog.d("ccc", "开始记录缓存数据");
    }


    /**
     * 清除缓存的拖影数据
     */
    private void clearSctxAnimData() {
        mViewSharedState.getSctxAnimDataList().clear();
        mState.lastAnimLatLng = null;
        mWorkManager.cancelAllWork();
        DLog.d("ccc", "清除缓存数据");
    }

    public void cancelPickupPointRecommend() {
        // The main line is highlighted and the second line removed. mSecRouteInfo and mSecPoints
        // are kept, but eraseSecLine returns early without the line.
        if (mViewSharedState.TrafficLine != null) {
            mViewSharedState.TrafficLine.highLight(true);
        }
        removeLine(mSecTrafficLine);
        mSecTrafficLine = null;
    }

    public void chooseLine(int lineIndex) {
        DLog.d(TAG, "chooseLine :" + lineIndex);
        // Only acts while both lines exist; index values other than the two constants are ignored.
        // Z-indices stay fixed, and only the highlight moves.
        if (mViewSharedState.TrafficLine != null && mSecTrafficLine != null) {
            if (lineIndex == LINE_INDEX) {
                mViewSharedState.TrafficLine.highLight(true);
                setZIndex(mViewSharedState.TrafficLine, 1);
                mSecTrafficLine.highLight(false);
                setZIndex(mSecTrafficLine, 2);
                // The main line reports the input's pickup point, and the second line reports the
                // second route's point when one is present.
                mViewSharedState.requestChoosePickupPointEvent(mInputParam.getPickupPoint());
            } else if (lineIndex == SECOND_LINE_INDEX) {
                mViewSharedState.TrafficLine.highLight(false);
                setZIndex(mViewSharedState.TrafficLine, 1);
                mSecTrafficLine.highLight(true);
                setZIndex(mSecTrafficLine, 2);

                if (mSecRouteInfo != null && mSecRouteInfo.point != null) {
                    PickupPoint pickupPoint = mSecRouteInfo.point;
                    mViewSharedState.requestChoosePickupPointEvent(
                            new LatLng(pickupPoint.lat, pickupPoint.lng));
                }
            }
        }
    }

    private void setZIndex(TrafficLine trafficLine, int index) {
        // Every sub-line of a traffic line gets the same z-index.
        if (trafficLine != null) {
            List<Line> lines = trafficLine.getLines();
            if (!CollectionUtil.isEmpty(lines)) {
                for (Line line : lines) {
                    line.setZIndex(index);
                }
            }
        }
    }

    private boolean supportRecommendPoint() {
        // Mock mode forces support on. Otherwise the input flag, mShowRecommendPoint and a map are
        // required, plus getPickupPrecToggle for two vendors or supportHuaWeiToggle for a third.
        if (MockParam.Companion.getInstance().getMock()) {
            return true;
        }

        if (mInputParam != null && mInputParam.showRecommendPickupPoint() && mShowRecommendPoint) {
            if (mMap == null) {
                return false;
            }

            if (ApolloUtils.getPickupPrecToggle()
                    && (MapVendor.DIDI.equals(mMap.getMapVendor()) || MapVendor.GOOGLE.equals(mMap.getMapVendor()))) {
                return true;
            } else if (ApolloUtils.supportHuaWeiToggle() && MapVendor.HUAWEI.equals(mMap.getMapVendor())) {
                return true;
            }
        }
        return false;
    }

    public void showRecommendPickupPoint(boolean show) {
        // Takes effect at the next redraw; an existing second line is not removed.
        mShowRecommendPoint = show;
    }
}
