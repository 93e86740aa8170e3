package com.didi.map.sdk.nav.car;

/**
 * An image of the car drawn over the map in place of the car marker (while the camera follows
 * the car); the animation shows one or the other.
 */
public interface NavOverlay {
    void setVisible(boolean visible);
}
