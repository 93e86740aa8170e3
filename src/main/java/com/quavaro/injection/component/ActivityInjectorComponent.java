package com.quavaro.injection.component;

import com.quavaro.core.AppComponent;
import com.quavaro.di.component.AppComponentBuilder;
import com.quavaro.presentation.codevalidation.CodeValidationPresenter;
import com.quavaro.ui.activity.CodeValidationActivity;

/**
 * The screens' component built from the application component, in the style of a generated
 * Dagger component: the SMS code check gets its presenter, device details and tracker.
 */
public final class ActivityInjectorComponent {
    private final AppComponent appComponent;

    private ActivityInjectorComponent(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    public static AppComponentBuilder<ActivityInjectorComponent> builder() {
        return new AppComponentBuilder<>(ActivityInjectorComponent::new);
    }

    public void inject(CodeValidationActivity activity) {
        activity.presenter = new CodeValidationPresenter(appComponent.tracker(), appComponent.api(com.quavaro.data.network.api.AuthenticationApi.class));
        activity.device = appComponent.device();
        activity.analyticsTracker = appComponent.analyticsTracker();
    }
}
