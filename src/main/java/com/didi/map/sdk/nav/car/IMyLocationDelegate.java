package com.didi.map.sdk.nav.car;

import com.didi.common.map.model.LatLng;

import java.util.List;

/**
 * Moves the driver's car marker along the route the share-trip view gives: each matched
 * position is animated to, and the listener hears what is left of the route.
 */
public interface IMyLocationDelegate {
    /** The car marker to move (the view draws it). */
    void setCarMarker(CarMarker carMarker);

    CarMarker getCarMarker();

    void setCarAnimationListener(onCarAnimationListener listener);

    /** The route the car follows; with restart the car's progress on it starts again. */
    void setNavRoutePoints(List<LatLng> points, boolean restart);

    void animateTo(AnimateNode node);

    /** Ends the running animation; the listener is told once it has stopped. */
    void animateCancel(onCarAnimationCancelListener listener);

    void setAnimationInterval(int interval);

    AnimateNode getCurrentAnimNode();

    void destroy();
}
