/*
 * AppComponentBuilder checks that the core component is set and then calls the private constructor
 * through a method reference. inject builds a RideSetupPresenterImpl over the app's ride and
 * category repositories and also sets the app's analytics tracker.
 */
package com.quavaro.di.component;

import com.quavaro.core.AppComponent;
import com.quavaro.presenter.RideSetupPresenterImpl;
import com.quavaro.ui.activity.RideSetupActivity;

/**
 * The ride setup's component built from the application component: each injected screen gets
 * its own presenter.
 */
public final class DaggerRideSetupComponent implements RideSetupComponent {
    private final AppComponent appComponent;

    private DaggerRideSetupComponent(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    /**
     * The builder yields the interface type, so callers see only inject.
     */
    public static AppComponentBuilder<RideSetupComponent> builder() {
        return new AppComponentBuilder<>(DaggerRideSetupComponent::new);
    }

    @Override
    public void inject(RideSetupActivity activity) {
        activity.presenter = new RideSetupPresenterImpl(appComponent.rideRepository(), appComponent.categoryRepository());
        activity.analyticsTracker = appComponent.analyticsTracker();
    }
}
