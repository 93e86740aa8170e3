package com.didi.map.global.flow.scene.order.serving;

import com.didi.common.map.model.LatLng;
import com.didi.map.global.flow.scene.ISceneController;
import com.didi.map.global.flow.scene.order.serving.param.OrderParams;
import com.didi.map.global.model.GuideStartInfo;

/**
 * What the page holds of a share-trip scene of an order being served (waiting for the driver,
 * in trip): it tells the scene of order changes, pick-up and destination changes, and the
 * recommended pick-up point.
 */
public interface IServingController extends ISceneController {

    /** The bubbles the scene shows beside the pick-up markers. */
    enum MarkerType {
        /** Beside the recommended pick-up point. */
        RecommendStartMarker,
        /** Beside the pick-up point once the passenger took the recommended one. */
        UseChangedPointMarker
    }

    void onOrderStateChanged(int state, OrderParams orderParams);

    /** The pick-up point was changed by the person who shares the trip. */
    void onStartChangedForSharer(GuideStartInfo changedInfo);

    void updatePickupPoint(LatLng latLng);

    void modifyDestination(LatLng end);

    void cancelPickupPointRecommend();

    void goingOffCourse();

    void startModifyPickupLocation(LatLng driverLocation, float recommendRadius, ILocationCallback callback);

    void stopModifyPickupLocation(LatLng latLng);

    void hideMarkerBubble(MarkerType markerType);
}
