/*
 * Keeps the ApplicationComponent given to its Builder and, on inject, passes that component's
 * tracker to the activity through RideInfoActivity_MembersInjector.injectDataSource. It does not
 * use the core AppComponent.
 */
package com.quavaro.di.component;

import com.quavaro.injection.component.ApplicationComponent;
import com.quavaro.v2.view.activity.RideInfoActivity;
import com.quavaro.v2.view.activity.RideInfoActivity_MembersInjector;

/**
 * The ride receipt's component built from the application component, in the style of a
 * generated Dagger component: the screen gets the app's settings.
 */
public final class DaggerRideInfoComponent {
    private final ApplicationComponent applicationComponent;

    private DaggerRideInfoComponent(Builder builder) {
        this.applicationComponent = builder.applicationComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The tracker becomes the activity's data source, and no other field of the activity is set.
     */
    public void inject(RideInfoActivity activity) {
        RideInfoActivity_MembersInjector.injectDataSource(activity, applicationComponent.tracker());
    }

    public static final class Builder {
        private ApplicationComponent applicationComponent;

        private Builder() {
        }

        /**
         * Null throws NullPointerException at once, and build throws IllegalStateException if this
         * was never called, so every built instance holds a component.
         */
        public Builder applicationComponent(ApplicationComponent applicationComponent) {
            if (applicationComponent == null) {
                throw new NullPointerException("applicationComponent");
            }
            this.applicationComponent = applicationComponent;
            return this;
        }

        public DaggerRideInfoComponent build() {
            if (applicationComponent == null) {
                throw new IllegalStateException("ApplicationComponent must be set");
            }
            return new DaggerRideInfoComponent(this);
        }
    }
}
