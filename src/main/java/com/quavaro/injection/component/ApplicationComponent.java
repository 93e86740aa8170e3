package com.quavaro.injection.component;

import com.quavaro.app.analytics.AnalyticsTracker;
import com.quavaro.data.repository.CategoryRepository;
import com.quavaro.data.repository.RideRepository;
import com.quavaro.tracking.Tracker;

/**
 * What the application component gives the screens' components (the older screens name it by
 * this interface).
 */
public interface ApplicationComponent {
    AnalyticsTracker analyticsTracker();

    Tracker tracker();

    RideRepository rideRepository();

    CategoryRepository categoryRepository();
}
