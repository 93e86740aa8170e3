package com.quavaro.di.component;

import com.quavaro.core.AppComponent;
import com.quavaro.presenter.RideMatchPresenterImpl;
import com.quavaro.ui.activity.RideMatchActivity;

/**
 * The ride screen's component built from the application component: each injected screen gets
 * its own presenter.
 */
public final class RideMatchComponentBuilder implements RideMatchComponent {
    private final AppComponent appComponent;

    private RideMatchComponentBuilder(Builder builder) {
        this.appComponent = builder.appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(RideMatchActivity activity) {
        activity.presenter = new RideMatchPresenterImpl(appComponent.tracker());
        activity.analyticsTracker = appComponent.analyticsTracker();
        activity.configProvider = appComponent.tracker();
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

        public RideMatchComponent build() {
            if (appComponent == null) {
                throw new IllegalStateException("AppComponent must be set");
            }
            return new RideMatchComponentBuilder(this);
        }
    }
}
