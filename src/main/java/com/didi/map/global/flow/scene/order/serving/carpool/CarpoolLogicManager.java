/*
 * Hides carpool bubbles while the map is zoomed or touched with a second finger and shows them
 * again when the interaction ends. It does this by posting delayed SHOW and HIDE messages to a
 * main-thread handler, which calls the conflict handler's showBubblesInternal or
 * hideBubblesInternal. The constructor registers touch, gesture and camera listeners. Camera hides
 * are throttled through mLastZoom and mLastHideTimeInterval, while onUp, pointer-up, cancel and
 * onMapStable queue a show. destroy removes the gesture and camera listeners and drops every
 * queued message.
 */
package com.didi.map.global.flow.scene.order.serving.carpool;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;

import com.didi.common.map.MapView;
import com.didi.common.map.listener.OnCameraChangeListener;
import com.didi.common.map.listener.OnMapGestureListener;
import com.didi.common.map.model.CameraPosition;

public class CarpoolLogicManager {

    /**
     * Used both as the delay before a queued hide runs and as the minimum gap between two
     * camera-triggered hides.
     */
    private static final long HIDE_TIME_INTERVAL = 50;
    /**
     * Delay before a queued show runs, long enough that a hide posted meanwhile cancels it.
     */
    private static final long SHOW_TIME_INTERVAL = 500;

    private static final int SHOW = 1;
    private static final int HIDE = 2;

    private MapView mMapView;
    private CarpoolBubbleConflictHandler mConflictHandler;

    /**
     * Zoom at the last camera-triggered hide or at the last stable map; later camera changes are
     * measured against it.
     */
    private double mLastZoom;

    private long mLastHideTimeInterval;

    /**
     * Messages run on the main looper; each case checks the conflict handler for null before
     * calling it.
     */
    private Handler mMainThreadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW:
                    if (mConflictHandler != null) {
                        mConflictHandler.showBubblesInternal();
                    }
                    break;
                case HIDE:
                    if (mConflictHandler != null) {
                        mConflictHandler.hideBubblesInternal();
                    }
                    break;
            }
        }
    };

    private OnCameraChangeListener onCameraChangeListener = new OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            if (mMapView == null || mMapView.getMap() == null ||
                    mMapView.getMap().getCameraPosition() == null) {
                return;
            }

            // Example: with mLastZoom 15.0, a camera zoom of 15.02 and 60 ms since the last hide,
            // a hide is queued and both fields are updated. A zoom of 15.005 queues nothing, so a
            // pan with no zoom change never hides from here.
            if (Math.abs(mLastZoom - mMapView.getMap().getCameraPosition().zoom) > 0.01f &&
                    System.currentTimeMillis() - mLastHideTimeInterval > HIDE_TIME_INTERVAL) {
                hideBubbles();
                mLastZoom = mMapView.getMap().getCameraPosition().zoom;
                mLastHideTimeInterval = System.currentTimeMillis();
            }
        }
    };

    private OnMapGestureListener onMapGestureListener = new OnMapGestureListener() {
        @Override
        public boolean onDown(float v, float v1) {
            return false;
        }

        @Override
        public boolean onUp(float v, float v1) {
            // Lifting the finger only queues a show, so a hide posted within the next 500 ms still
            // cancels it.
            showBubbles();
            return false;
        }

        @Override
        public boolean onSingleTap(float v, float v1) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float v, float v1) {
            // A double tap queues a hide; the next onUp or onMapStable queues a show again.
            hideBubbles();
            return false;
        }

        @Override
        public boolean onFling(float v, float v1) {
            return false;
        }

        @Override
        public boolean onScroll(float v, float v1) {
            return false;
        }

        @Override
        public boolean onLongPress(float v, float v1) {
            return false;
        }

        @Override
        public void onMapStable() {
            if (mMapView == null || mMapView.getMap() == null ||
                    mMapView.getMap().getCameraPosition() == null) {
                return;
            }

            // Records the settled zoom, so the next camera change is compared against the resting
            // level rather than an intermediate one.
            mLastZoom = mMapView.getMap().getCameraPosition().zoom;
            showBubbles();
        }
    };

    public CarpoolLogicManager(MapView mapView, CarpoolBubbleConflictHandler conflictHandler) {
        mMapView = mapView;
        mConflictHandler = conflictHandler;

        // Listeners are registered only when the map exists at construction; otherwise nothing
        // reacts to map events, though hideBubbles and showBubbles still work when called
        // directly.
        if (mMapView != null && mMapView.getMap() != null) {
            mMapView.addTouchEventListener(new MapView.TouchEventListener() {
                @Override
                public void onTouchEvent(MotionEvent motionEvent) {
                    // Masking removes the pointer index from the action, so a second finger going
                    // down or up matches the POINTER cases: a multi-finger gesture hides, and
                    // lifting a finger or a cancel shows.
                    switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_POINTER_DOWN:
                            hideBubbles();
                            break;
                        case MotionEvent.ACTION_POINTER_UP:
                            showBubbles();
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            showBubbles();
                            break;
                    }
                }
            });

            mMapView.getMap().addOnMapGestureListener(onMapGestureListener);
            mMapView.getMap().addOnCameraChangeListener(onCameraChangeListener);
        }
    }

    public void hideBubbles() {
        if (mMainThreadHandler != null) {
            // Dropping the queued HIDE collapses a burst of calls into one hide. A SHOW that is
            // already queued is cancelled as well.
            mMainThreadHandler.removeMessages(SHOW);
            mMainThreadHandler.removeMessages(HIDE);
            Message msg = mMainThreadHandler.obtainMessage();
            msg.what = HIDE;
            mMainThreadHandler.sendMessageDelayed(msg, HIDE_TIME_INTERVAL);
        }
    }

    /**
     * Only a pending SHOW is removed, so repeated calls restart the 500 ms wait, and a HIDE
     * already queued still runs first.
     */
    public void showBubbles() {
        if (mMainThreadHandler != null) {
            mMainThreadHandler.removeMessages(SHOW);
            Message msg = mMainThreadHandler.obtainMessage();
            if (msg != null) {
                msg.what = SHOW;
                mMainThreadHandler.sendMessageDelayed(msg, SHOW_TIME_INTERVAL);
            }
        }
    }

    public void destroy() {
        if (mMapView != null && mMapView.getMap() != null) {
            mMapView.getMap().removeOnMapGestureListener(onMapGestureListener);
            mMapView.getMap().removeOnCameraChangeListener(onCameraChangeListener);
        }

        if (mMainThreadHandler != null) {
            // A null token removes every message and callback; the handler is then nulled, so
            // later hide and show calls do nothing.
            mMainThreadHandler.removeCallbacksAndMessages(null);
            mMainThreadHandler = null;
        }
    }
}
