package com.quavaro.di.component;

import com.quavaro.core.AppComponent;
import com.quavaro.presenter.HistoryPresenterImpl;
import com.quavaro.ui.activity.RideHistoryActivity;

/**
 * The ride history screen's component built from the application component: each injected screen
 * gets its own presenter over the application's user table and ride API.
 */
public final class ComponentBuilder2 implements RideHistoryComponent {
    private final AppComponent appComponent;

    private ComponentBuilder2(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(RideHistoryActivity activity) {
        activity.presenter = new HistoryPresenterImpl(appComponent.application(), appComponent.rideApi());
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

        public RideHistoryComponent build() {
            if (appComponent == null) {
                throw new IllegalStateException("AppComponent must be set");
            }
            return new ComponentBuilder2(appComponent);
        }
    }
}
