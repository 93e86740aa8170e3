/*
 * Made through AppComponentBuilder, so the core component is present before inject runs. inject
 * also sets the app's analytics tracker. The component's tracker serves both as the presenter's
 * first argument and as the activity's config provider.
 */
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

    private RideMatchComponentBuilder(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    public static AppComponentBuilder<RideMatchComponent> builder() {
        return new AppComponentBuilder<>(RideMatchComponentBuilder::new);
    }

    @Override
    public void inject(RideMatchActivity activity) {
        // The web view host is read from string resources on each injection.
        activity.presenter = new RideMatchPresenterImpl(appComponent.tracker(), appComponent.rideApi(),
                appComponent.application().getString(com.quavaro.R.string.host_webview));
        activity.analyticsTracker = appComponent.analyticsTracker();
        activity.configProvider = appComponent.tracker();
    }
}
