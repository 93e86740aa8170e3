package com.didi.map.sdk.nav.car;

import com.didi.common.map.model.LatLng;
import com.map.sdk.nav.libc.common.DMKEventPoint;

import java.util.List;

/**
 * The car's animation along a route: the route, each new position of the car (with the next
 * event on the route), the camera mode and following, and what is left of the route.
 */
public interface AnimationPartInterface {
    void setRoutePoints(List<LatLng> routePoints);

    void setOnCarAnimationListener(onCarAnimationListener listener);

    void start(AnimateNode animateNode, DMKEventPoint eventPoint);

    void setAnimationInterval(int interval);

    void setIsBackground(boolean isBackground);

    void setCameraMode(CameraMode cameraMode, boolean isUnClick);

    void setCarImageView(NavOverlay carImage);

    void followMyLocation(boolean flag);

    void zoomToNav();

    void setCarHeadParams(int pixelBetweenCarAndTopView, int lastMatchIndex);

    /** Metres left to the route's end, -1 when unknown. */
    double distanceLeft();

    void setCarMarkerOrImageEnable(boolean carMarkerOrImageEnable);

    void setCarHeadMaxMapLevel(double maxCarHeadLevel);

    AnimateNode getCurrentAnimNode();
}
