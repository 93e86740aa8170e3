package com.quavaro.di.component;

import com.quavaro.core.AppComponent;
import com.quavaro.presenter.SplashPresenterImpl;
import com.quavaro.ui.activity.SplashActivity;

/**
 * The splash screen's component built from the application component: each injected screen gets
 * its own presenter.
 */
public final class DaggerSplashComponent implements SplashComponent {
    private final AppComponent appComponent;

    private DaggerSplashComponent(Builder builder) {
        this.appComponent = builder.appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void injectMembers(SplashActivity activity) {
        activity.presenter = new SplashPresenterImpl(appComponent.tracker(), appComponent.rideRepository());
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

        public SplashComponent build() {
            if (appComponent == null) {
                throw new IllegalStateException("AppComponent must be set");
            }
            return new DaggerSplashComponent(this);
        }
    }
}
