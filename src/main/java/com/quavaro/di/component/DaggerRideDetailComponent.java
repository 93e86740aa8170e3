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

    private DaggerRideDetailComponent(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    public static AppComponentBuilder<RideDetailComponent> builder() {
        return new AppComponentBuilder<>(DaggerRideDetailComponent::new);
    }

    @Override
    public void inject(RideDetailActivity activity) {
        activity.presenter = new RideDetailPresenterImpl(appComponent.rideApi());
    }
}
