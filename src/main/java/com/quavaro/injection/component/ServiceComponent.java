package com.quavaro.injection.component;

import com.quavaro.app.services.RideConnectionStream;
import com.quavaro.app.services.RideService;
import com.quavaro.app.services.workers.DriverWorker;
import com.quavaro.app.services.workers.InfoWorker;
import com.quavaro.app.services.workers.MessageWorker;
import com.quavaro.core.AppComponent;

/**
 * The services' component built from the application component, in the style of a generated
 * Dagger component: each injected service gets its repositories, workers and streams.
 */
public final class ServiceComponent {
    private final AppComponent appComponent;

    private ServiceComponent(Builder builder) {
        this.appComponent = builder.appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(RideService service) {
        service.rideRepository = appComponent.rideRepository();
        service.analyticsTracker = appComponent.analyticsTracker();
        service.driverWorker = new DriverWorker(appComponent.driverApi());
        service.messageWorker = new MessageWorker(appComponent.rideApi());
        service.infoWorker = new InfoWorker(appComponent.rideApi());
        service.rideConnectionStream = new RideConnectionStream();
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

        public ServiceComponent build() {
            if (appComponent == null) {
                throw new IllegalStateException("AppComponent must be set");
            }
            return new ServiceComponent(this);
        }
    }
}
