/*
 * Built through AppComponentBuilder, which requires the core component before build. injectMembers
 * builds a SplashPresenterImpl over the component's tracker and ride repository, a DeathNoteSource
 * wrapping the same component, and the analytics API that the component creates.
 */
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

    private DaggerSplashComponent(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    public static AppComponentBuilder<SplashComponent> builder() {
        return new AppComponentBuilder<>(DaggerSplashComponent::new);
    }

    @Override
    public void injectMembers(SplashActivity activity) {
        activity.presenter = new SplashPresenterImpl(appComponent.tracker(), appComponent.rideRepository(),
                new com.quavaro.data.source.DeathNoteSource(appComponent), appComponent.api(com.quavaro.data.network.api.AnalyticsApi.class));
    }
}
