package com.quavaro.di.component;

import com.quavaro.ui.activity.RideMatchActivity;

/**
 * Gives the ride screen its presenter, tracker and settings.
 */
public interface RideMatchComponent {
    void inject(RideMatchActivity activity);
}
