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

    private DaggerRideSetupComponent(Builder builder) {
        this.appComponent = builder.appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(RideSetupActivity activity) {
        activity.presenter = new RideSetupPresenterImpl(appComponent.rideRepository());
        activity.analyticsTracker = appComponent.analyticsTracker();
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            if (appComponent == null) {
                throw new NullPointerException("appComponent");
            }
            this.appComponent = appComponent;
            return this;
        }

        public RideSetupComponent build() {
            if (appComponent == null) {
                throw new IllegalStateException("AppComponent must be set");
            }
            return new DaggerRideSetupComponent(this);
        }
    }
}
