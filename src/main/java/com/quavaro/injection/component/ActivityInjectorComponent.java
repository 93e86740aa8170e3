package com.quavaro.injection.component;

import com.quavaro.core.AppComponent;
import com.quavaro.presentation.codevalidation.CodeValidationPresenter;
import com.quavaro.ui.activity.CodeValidationActivity;

/**
 * The screens' component built from the application component, in the style of a generated
 * Dagger component: the SMS code check gets its presenter, device details and tracker.
 */
public final class ActivityInjectorComponent {
    private final AppComponent appComponent;

    private ActivityInjectorComponent(Builder builder) {
        this.appComponent = builder.appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(CodeValidationActivity activity) {
        activity.presenter = new CodeValidationPresenter(appComponent.tracker());
        activity.device = appComponent.device();
        activity.analyticsTracker = appComponent.analyticsTracker();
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

        public ActivityInjectorComponent build() {
            if (appComponent == null) {
                throw new IllegalStateException("AppComponent must be set");
            }
            return new ActivityInjectorComponent(this);
        }
    }
}
