package com.quavaro.di.component;

import com.quavaro.core.AppComponent;
import com.quavaro.presentation.RideDetailPresenterImpl;
import com.quavaro.ui.activity.RideDetailActivity;

/**
 * The ride detail screen's component built from the application component: each injected screen
 * gets its own presenter over the application's ride API.
 */
public final class DaggerRideDetailComponent implements RideDetailComponent {
    private final AppComponent appComponent;

    private DaggerRideDetailComponent(Builder builder) {
        this.appComponent = builder.appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(RideDetailActivity activity) {
        activity.presenter = new RideDetailPresenterImpl(appComponent.rideApi());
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

        public RideDetailComponent build() {
            if (appComponent == null) {
                throw new IllegalStateException("AppComponent must be set");
            }
            return new DaggerRideDetailComponent(this);
        }
    }
}
