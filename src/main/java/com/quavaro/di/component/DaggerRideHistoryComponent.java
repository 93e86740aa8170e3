package com.quavaro.di.component;

import com.quavaro.core.AppComponent;
import com.quavaro.presenter.HistoryPresenterImpl;
import com.quavaro.ui.activity.RideHistoryActivity;

/**
 * The ride history screen's component built from the application component: each injected screen
 * gets its own presenter over the application's user table and ride API.
 */
public final class DaggerRideHistoryComponent implements RideHistoryComponent {
    private final AppComponent appComponent;

    private DaggerRideHistoryComponent(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    public static AppComponentBuilder<RideHistoryComponent> builder() {
        return new AppComponentBuilder<>(DaggerRideHistoryComponent::new);
    }

    @Override
    public void inject(RideHistoryActivity activity) {
        activity.presenter = new HistoryPresenterImpl(appComponent.application(), appComponent.rideApi());
    }
}
