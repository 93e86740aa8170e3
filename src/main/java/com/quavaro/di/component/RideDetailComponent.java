package com.quavaro.di.component;

import com.quavaro.ui.activity.RideDetailActivity;

/**
 * Gives the ride detail screen its presenter.
 */
public interface RideDetailComponent {
    void inject(RideDetailActivity activity);
}
