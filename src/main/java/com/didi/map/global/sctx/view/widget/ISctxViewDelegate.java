package com.didi.map.global.sctx.view.widget;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.nav.car.CarMarker;
import com.didi.map.sdk.nav.car.IMyLocationDelegate;

import java.util.List;

/**
 * What the share-trip view draws: the driver's car (its icon, 3D pictures, z-index, position and
 * heading), moved along the route by the car-animation delegate.
 */
public interface ISctxViewDelegate {
    void setLocationDelegate(IMyLocationDelegate delegate);

    void set3DCarEnabled(boolean enabled);

    void set3DCarIcons(List<String> icons);

    /** Answers whether the 3D pictures are drawn. */
    boolean refresh3DCarIcons(boolean isNewCarIcon, List<String> icons);

    void setCarMarkerBitmap(BitmapDescriptor bitmap);

    void setCarMarkerZIndex(int zIndex);

    /** Puts the car at the position (drawing it the first time). */
    void updateCarMarker(LatLng position);

    /** Turns the car to the heading (degrees clockwise from north). */
    void updateCarDirection(float direction);

    CarMarker getCarMarker();

    void destroy();
}
