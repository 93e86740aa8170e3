// Stand-in for Google Maps' UiSettings (the map renderer is a host): the gesture and control switches.
package com.google.android.gms.maps;

/**
 * Only stores the switches and blocks no gesture; only scroll and zoom have getters, unlike Google
 * Maps.
 */
public final class UiSettings {
    boolean scrollGestures = true, zoomGestures = true, tiltGestures = true, rotateGestures = true;
    boolean myLocationButton = true, zoomControls = true;

    public void setAllGesturesEnabled(boolean enabled) {
        scrollGestures = zoomGestures = tiltGestures = rotateGestures = enabled;
    }
    public void setScrollGesturesEnabled(boolean enabled) { scrollGestures = enabled; }
    public void setZoomGesturesEnabled(boolean enabled) { zoomGestures = enabled; }
    public void setTiltGesturesEnabled(boolean enabled) { tiltGestures = enabled; }
    public void setRotateGesturesEnabled(boolean enabled) { rotateGestures = enabled; }
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
    public boolean isScrollGesturesEnabled() { return scrollGestures; }
    public boolean isZoomGesturesEnabled() { return zoomGestures; }
}
