package com.didi.map.sdk.nav.car;

/**
 * Told when a step (or a group of steps) of the car's animation has finished.
 */
public interface AnimationPartCallback {
    void onFinish();
}
