package com.quavaro.di.component;

import com.quavaro.core.AppComponent;
import com.quavaro.presentation.register.RegisterUserPresenter;
import com.quavaro.ui.activity.RegisterUserInfoActivity;

/**
 * The sign-up form's component built from the application component, in the style of a
 * generated Dagger component: the screen gets its presenter, tracker, device details and settings.
 */
public final class InjectionComponentBuilder {
    private final AppComponent appComponent;

    private InjectionComponentBuilder(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    public static AppComponentBuilder<InjectionComponentBuilder> builder() {
        return new AppComponentBuilder<>(InjectionComponentBuilder::new);
    }

    public void inject(RegisterUserInfoActivity activity) {
        activity.presenter = new RegisterUserPresenter(appComponent.tracker(), appComponent.api(com.quavaro.data.network.api.AuthenticationApi.class));
        activity.analyticsTracker = appComponent.analyticsTracker();
        activity.device = appComponent.device();
        activity.appSettings = appComponent.tracker();
    }
}
