/*
 * Camera and marker animation helpers for the departure pin. animateCamera recenters the map on
 * one point through BestViewer, either keeping the current zoom or fixing it at 18, and reports
 * completion through a CancelableCallback. startAdsorbRecommendAnimation posts a delayed jump
 * animation of the pin on the UI thread. One of its overloads then shows the recommended point's
 * transient circles if the camera has landed on that point.
 */
package com.didi.sdk.map.mappoiselect.util;

import com.didi.common.map.BestViewer;
import com.didi.common.map.Map;
import com.didi.common.map.listener.CancelableCallback;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mappoiselect.hpdeparturemarker.HpDepartureMarker;
import com.didi.sdk.map.mappoiselect.recommend.entity.RecommendDepartureMarker;
import com.didi.sdk.map.mappoiselect.widget.DepartureMarkerView;
import com.didi.sdk.util.UiThreadHandler;

public class PinActionUtil {
    private static final String TAG = PinActionUtil.class.getSimpleName();

    public static void animateCamera(final Map map, final LatLng addressLatlng, final CancelableCallback cancelableCallback) {
        // Animates and keeps the current zoom level.
        animateCamera(map, addressLatlng, true, false, cancelableCallback);
    }


    public static void animateCamera(final Map map, final LatLng addressLatlng, final boolean anim,
                                     final boolean isFixZoomLevel, final CancelableCallback cancelableCallback) {

        // A null map or point returns at once without calling the callback; otherwise the zoom is
        // 18 when isFixZoomLevel is set, else the camera's current zoom, and the map padding is
        // passed through.
        if (addressLatlng == null || map == null) {
            return;
        }

        // 调整地图视角、缩放
        BestViewer.doBestView(map, anim, isFixZoomLevel ? 18f : (float) map.getCameraPosition().zoom, addressLatlng, map.getPadding(), new BestViewer.IBestViewListener() {
            @Override
            public void onFinished() {
                // With a null callback, completion is not reported to anyone.
                if (cancelableCallback != null) {
                    cancelableCallback.onFinish();
                }
            }
        });
    }

    /**
     * 吸附动画
     *
     * @param hpDepartureMarker 马克点
     * @param rdMarker          推荐点
     * @param delayDuration     延迟时间
     */
    public static void startAdsorbRecommendAnimation(final Map map, final HpDepartureMarker hpDepartureMarker,
                                                     final RecommendDepartureMarker rdMarker, long delayDuration) {
        // Runs after delayDuration ms on the UI thread; a null pin skips the whole animation.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (hpDepartureMarker != null) {

                    hpDepartureMarker.startJumpAnimation(new DepartureMarkerView.AnimationFinishListener() {
                        @Override
                        public void onFinish() {
                            if (rdMarker == null || rdMarker.getAddress() == null) {
                                return;
                            }
                            LatLng draggableLatlng = new LatLng(rdMarker.getAddress().base_info.lat, rdMarker.getAddress().base_info.lng);
                            LatLng cameraLatLng = map.getCameraPosition().target;
                            // Circles are shown only when the camera target equals the recommended
                            // point as judged by LatLngUtil.isSameLatLng; a null target or a
                            // missing address skips them.
                            if (cameraLatLng != null && LatLngUtil.isSameLatLng(draggableLatlng, cameraLatLng)) {
                                if (rdMarker.needShowCircles()) {
                                    rdMarker.showTransientCircles();
                                }
                            }
                        }
                    });
                }
            }
        }, delayDuration);
    }

    public static void startAdsorbRecommendAnimation(
            final HpDepartureMarker hpDepartureMarker,
            long delayDuration, final DepartureMarkerView.AnimationFinishListener listener) {
        // Same delay and null check as the overload above, but completion goes to the caller's
        // listener.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hpDepartureMarker != null) {
                    hpDepartureMarker.startJumpAnimation(listener);
                }
            }
        }, delayDuration);
    }

}
