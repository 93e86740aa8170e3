package com.didi.map.sdk.nav.car;

/**
 * Told once the car's running animation has been stopped.
 */
public interface onCarAnimationCancelListener {
    void onCancel();
}
