package com.quavaro.di.component;

import com.quavaro.ui.activity.RideHistoryActivity;

/**
 * Gives the ride history screen its presenter.
 */
public interface RideHistoryComponent {
    void inject(RideHistoryActivity activity);
}
