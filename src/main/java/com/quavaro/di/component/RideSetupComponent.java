package com.quavaro.di.component;

import com.quavaro.ui.activity.RideSetupActivity;

/**
 * Gives the ride setup its presenter and tracker.
 */
public interface RideSetupComponent {
    void inject(RideSetupActivity activity);
}
