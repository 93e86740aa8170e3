package com.didi.map.sdk.nav.car;

/**
 * A turn of the car: its direction and size in degrees.
 */
public class RotateStatus {
    public boolean isClockise;
    public float offsetRotate;
}
