package com.didi.flp;

/**
 * Told when the judged quality of the GPS fixes changes (0 good … 1 bad).
 */
public interface LocationQualityListener {
    void onLocationQualityChanged(float quality);
}
