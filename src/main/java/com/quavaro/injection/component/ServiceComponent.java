package com.quavaro.injection.component;

import com.quavaro.app.services.RideConnectionStream;
import com.quavaro.app.services.RideService;
import com.quavaro.app.services.workers.DriverWorker;
import com.quavaro.app.services.workers.InfoWorker;
import com.quavaro.app.services.workers.MessageWorker;
import com.quavaro.core.AppComponent;
import com.quavaro.di.component.AppComponentBuilder;

/**
 * The services' component built from the application component, in the style of a generated
 * Dagger component: each injected service gets its repositories, workers and streams.
 */
public final class ServiceComponent {
    private final AppComponent appComponent;

    private ServiceComponent(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    public static AppComponentBuilder<ServiceComponent> builder() {
        return new AppComponentBuilder<>(ServiceComponent::new);
    }

    public void inject(RideService service) {
        service.rideRepository = appComponent.rideRepository();
        service.analyticsTracker = appComponent.analyticsTracker();
        service.driverWorker = new DriverWorker(appComponent.driverApi());
        service.messageWorker = new MessageWorker(appComponent.rideApi());
        service.infoWorker = new InfoWorker(appComponent.rideApi());
        service.rideConnectionStream = new RideConnectionStream();
    }
}
