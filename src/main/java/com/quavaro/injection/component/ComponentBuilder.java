package com.quavaro.injection.component;

import com.quavaro.core.AppComponent;
import com.quavaro.di.component.AppComponentBuilder;
import com.quavaro.v2.model.dao.JobHistoryDao;
import com.quavaro.v2.service.GcmIntentService;

/**
 * The push handler's component built from the application component, in the style of a
 * generated Dagger component: the ride and tip repositories, the ride history and the settings.
 */
public final class ComponentBuilder {
    private final AppComponent appComponent;

    private ComponentBuilder(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    public static AppComponentBuilder<ComponentBuilder> builder() {
        return new AppComponentBuilder<>(ComponentBuilder::new);
    }

    public void inject(GcmIntentService service) {
        service.rideRepository = appComponent.rideRepository();
        service.jobHistoryDao = new JobHistoryDao(appComponent.application());
        service.tracker = appComponent.tracker();
        service.tipRepository = appComponent.tipRepository();
    }
}
