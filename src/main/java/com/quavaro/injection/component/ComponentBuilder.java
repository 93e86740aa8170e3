package com.quavaro.injection.component;

import com.quavaro.core.AppComponent;
import com.quavaro.v2.model.dao.JobHistoryDao;
import com.quavaro.v2.service.GcmIntentService;

/**
 * The push handler's component built from the application component, in the style of a
 * generated Dagger component: the ride and tip repositories, the ride history and the settings.
 */
public final class ComponentBuilder {
    private final AppComponent appComponent;

    private ComponentBuilder(Builder builder) {
        this.appComponent = builder.appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(GcmIntentService service) {
        service.rideRepository = appComponent.rideRepository();
        service.jobHistoryDao = new JobHistoryDao(appComponent.application());
        service.tracker = appComponent.tracker();
        service.tipRepository = appComponent.tipRepository();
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

        public ComponentBuilder build() {
            if (appComponent == null) {
                throw new IllegalStateException("AppComponent must be set");
            }
            return new ComponentBuilder(this);
        }
    }
}
