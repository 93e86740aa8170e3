/*
 * Draws a walking guide line from the user's live location to a destination, either as a dotted
 * line or as a flowing animated line. A high-frequency location listener is registered in the
 * constructor and passes each fix to the WalkingRouteStrategy. The strategy's callback copies the
 * route into the shared mRoutes list, draws it with the chosen line and records the style in
 * mStyle. For the flowing style, camera and gesture listeners are registered once and schedule
 * throttled redraws on the main thread when the zoom changes. setShowStrategy is expected before
 * the first fix and before updateDestPoint, since both use mShowStrategy without a null check;
 * destroy stops updates and releases both lines.
 */
package com.didi.map.global.component.line.view.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.listener.OnCameraChangeListener;
import com.didi.common.map.listener.OnMapGestureListener;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.DLog;
import com.didi.map.global.component.line.view.options.ILineOptions;
import com.didi.map.global.model.location.LocationHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class WalkingRouteForPicking {

    private static final String TAG = WalkingRouteForPicking.class.getSimpleName();
    public static final String WALKING_LINE_BIZ = "步行引导线";

    /**
     * Set by destroy and checked at the start of every location callback, so fixes arriving
     * afterwards are dropped.
     */
    private AtomicBoolean mDestroy = new AtomicBoolean(false);
    private Context mContext;
    private Map mMap;
    private DIDILocationListener mLocListener;
    private LatLng mDestPoint;
    private DottedLine mDottedLine;
    private FlowingAnimationLine mFlowingAnimationLine;
    private WalkingRouteStrategy mShowStrategy;
    private OnCameraChangeListener mCameraChangeListener;
    private OnMapGestureListener mMapGestureListener;
    /**
     * One list shared by both styles: it is cleared and refilled on each strategy callback, and
     * the handler redraws from it with the latest route.
     */
    private List<LatLng> mRoutes;

    /**
     * Zoom at the last flowing redraw. It starts at 0, so the first scheduled message redraws at
     * any zoom above 0.5.
     */
    private double mLastZoom;
    /**
     * Style drawn most recently, 0 until the first callback. It selects the source in
     * getBestViewElements and gates sendShowMessage.
     */
    private int mStyle;

    private static final long SHOW_TIME_INTERVAL = 500;
    private static final long MIN_CHANGE_TIME_INTERVAL = 50;
    /**
     * Time of the last camera change that was accepted, used for the 50 ms throttle.
     */
    private long mLastCameraChangeTimeInterval;
    private static final int MSG_SHOW = 13;
    /**
     * Bound to the main looper so the redraw runs on the UI thread whatever thread posts the
     * message.
     */
    private Handler mMainThreadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SHOW) {
                DLog.d("步行引导线", "handleMessage:MSG_SHOW");
                // Redraw the flowing line only when the zoom level changed noticeably
                if (mMap == null || mFlowingAnimationLine == null
                        || Math.abs(mLastZoom - mMap.getCameraPosition().zoom) <= 0.5) {
                    return;
                }
                // Example: last zoom 15.0 and current 15.4 give a difference of 0.4, so the redraw
                // is skipped; a current zoom of 15.6 redraws and stores 15.6.
                mLastZoom = mMap.getCameraPosition().zoom;
                mFlowingAnimationLine.draw(mRoutes);
            }
        }
    };

    public WalkingRouteForPicking(Context context, Map map,
            ILineOptions dottedLineOptions,
            ILineOptions flowingLineOptions,
            LatLng destPoint) {

        mContext = context;
        mMap = map;
        mDottedLine = new DottedLine(context, map, dottedLineOptions);
        mFlowingAnimationLine = new FlowingAnimationLine(context, map, flowingLineOptions);
        mDestPoint = destPoint;
        mRoutes = new ArrayList<>();
        // Registering here means location updates, and so drawing, begin as soon as the object
        // exists.
        initLocListener();
    }

    public void setShowStrategy(WalkingRouteStrategy showStrategy) {
        mShowStrategy = showStrategy;
    }

    public void setVisibility(boolean visible) {
        if (mDottedLine != null) {
            mDottedLine.setVisibility(visible);
        }
        if (mFlowingAnimationLine != null) {
            mFlowingAnimationLine.setVisibility(visible);
        }

    }

    public LatLng getDestPoint() {
        return mDestPoint;
    }

    public void updateDestPoint(LatLng destPoint) {
        mDestPoint = destPoint;
        if (mDottedLine != null) {
            // Both lines are cleared so the route to the old destination disappears at once; the
            // next fix redraws toward the new one.
            mDottedLine.clear();
        }
        if (mFlowingAnimationLine != null) {
            mFlowingAnimationLine.clear();
        }
        mShowStrategy.updateDestPoint(destPoint);
    }

    public List<IMapElement> getBestViewElements() {
        // Returns the elements of whichever line was drawn last. The list is empty before any
        // draw, or once destroy has nulled the lines.
        if (mDottedLine != null && mStyle == WalkingRouteStrategy.DottedLine) {
            return mDottedLine.getBestViewElements();
        }
        if (mFlowingAnimationLine != null && mStyle == WalkingRouteStrategy.FlowingAnimation) {
            return mFlowingAnimationLine.getBestViewElements();
        }
        return new ArrayList<IMapElement>();
    }

    private void initLocListener() {
        mLocListener = new DIDILocationListener() {
            @Override
            public void onLocationChanged(DIDILocation didiLocation) {
                DLog.d(TAG, "：onLocationChanged");
                if (mDestroy.get()) {
                    return;
                }
                if (didiLocation != null) {
                    // The strategy picks the style and the route. Its elements are copied into
                    // mRoutes, so later handler redraws do not depend on the caller's list.
                    mShowStrategy.onLocationChanged(didiLocation, (style, routes) -> {
                        if (style == WalkingRouteStrategy.DottedLine && mDottedLine != null) {
                            mRoutes.clear();
                            mRoutes.addAll(routes);
                            mDottedLine.draw(mRoutes);
                            mStyle = WalkingRouteStrategy.DottedLine;
                        } else if (style == WalkingRouteStrategy.FlowingAnimation && mFlowingAnimationLine != null) {
                            mRoutes.clear();
                            mRoutes.addAll(routes);
                            // Map listeners are needed only for the flowing style, so they are
                            // added on the first flowing draw.
                            initMapListener();
                            mFlowingAnimationLine.draw(mRoutes);
                            mStyle = WalkingRouteStrategy.FlowingAnimation;
                        }
                    });
                }
            }

            @Override
            public void onStatusUpdate(String prd, int status, String msg) {
                DLog.d(TAG, "：onStatusUpdate");
            }

            @Override
            public void onLocationError(int errorType, ErrInfo errInfo) {
                DLog.d(TAG, "：onLocationError");
            }
        };
        LocationHelper.registerListener(mContext,
                DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY, mLocListener);
    }

    private void initMapListener() {
        // Register the map listeners only once
        if (mCameraChangeListener != null) {
            return;
        }
        mCameraChangeListener = cameraPosition
                -> {
            // Example: events at 0, 30 and 60 ms; the event at 30 is ignored (30 ≤ 50) and the one
            // at 60 is accepted (60 > 50).
            if (System.currentTimeMillis() - mLastCameraChangeTimeInterval > MIN_CHANGE_TIME_INTERVAL) {
                mLastCameraChangeTimeInterval = System.currentTimeMillis();
                sendShowMessage();
            }
        };

        mMapGestureListener = new OnMapGestureListener() {

            @Override
            public boolean onDown(float x, float y) {
                return false;
            }

            @Override
            public boolean onUp(float x, float y) {
                // Lifting a finger and the map settling also schedule a redraw. Every gesture
                // handler returns false, so no gesture is consumed.
                sendShowMessage();
                return false;
            }

            @Override
            public boolean onSingleTap(float x, float y) {
                return false;
            }

            @Override
            public boolean onDoubleTap(float x, float y) {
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
            public void onMapStable() {
                sendShowMessage();
            }
        };
        if (mMap != null) {
            mMap.addOnCameraChangeListener(mCameraChangeListener);
            mMap.addOnMapGestureListener(mMapGestureListener);
        }
    }

    private void sendShowMessage() {
        // Only the flowing style is redrawn, so once the style is back to dotted, camera events
        // schedule nothing.
        if (mMainThreadHandler == null || mStyle != WalkingRouteStrategy.FlowingAnimation) {
            return;
        }
        // Dropping any pending message before posting debounces a burst of events: the redraw
        // fires 500 ms after the last one.
        mMainThreadHandler.removeMessages(MSG_SHOW);
        Message msg = mMainThreadHandler.obtainMessage();
        msg.what = MSG_SHOW;
        mMainThreadHandler.sendMessageDelayed(msg, SHOW_TIME_INTERVAL);
        DLog.d("步行引导线", "：sendShowMessage");
    }

    public void destroy() {
        // The flag is set first so a location callback arriving during teardown returns early.
        mDestroy.set(true);
        if (mContext != null && mLocListener != null) {
            LocationHelper.unRegisterListener(mContext, mLocListener);
        }
        if (mDottedLine != null) {
            mDottedLine.destroy();
            mDottedLine = null;
        }
        if (mFlowingAnimationLine != null) {
            mFlowingAnimationLine.destroy();
            mFlowingAnimationLine = null;
        }
        // Map listeners exist only if the flowing style was ever drawn; otherwise the map
        // reference is kept.
        if (mMap != null && mCameraChangeListener != null && mMapGestureListener != null) {
            mMap.removeOnCameraChangeListener(mCameraChangeListener);
            mMap.removeOnMapGestureListener(mMapGestureListener);
            mMap = null;
        }

    }
}
