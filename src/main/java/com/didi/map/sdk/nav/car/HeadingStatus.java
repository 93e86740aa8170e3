package com.didi.map.sdk.nav.car;

/**
 * The heading the car should have for an animation step (degrees clockwise from north), and
 * whether it could be worked out.
 */
public class HeadingStatus {
    public boolean success;
    public double heading;
}
