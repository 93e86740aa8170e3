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

    private InjectionComponentBuilder(Builder builder) {
        this.appComponent = builder.appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(RegisterUserInfoActivity activity) {
        activity.presenter = new RegisterUserPresenter(appComponent.tracker());
        activity.analyticsTracker = appComponent.analyticsTracker();
        activity.device = appComponent.device();
        activity.appSettings = appComponent.tracker();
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

        public InjectionComponentBuilder build() {
            if (appComponent == null) {
                throw new IllegalStateException("AppComponent must be set");
            }
            return new InjectionComponentBuilder(this);
        }
    }
}
