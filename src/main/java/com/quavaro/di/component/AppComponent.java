/*
 * Takes the Injector through its Builder and, on inject, fills the legacy main screen's fields.
 * The address repository and location receiver are made new on each call, the ride and category
 * repositories come from the core application component, and the tracker comes from the Injector.
 */
package com.quavaro.di.component;

import android.app.Application;

import com.quavaro.data.repository.AddressRepository;
import com.quavaro.di.Injector;
import com.quavaro.v2.UserApp;
import com.quavaro.v2.receiver.LocationReceiver;
import com.quavaro.v2.view.activity.UserMainActivity;

/**
 * The legacy main screen's component, built from the v2 screens' injector in the style of a
 * generated Dagger component: repositories, the location receiver and the screen's tracker.
 */
public final class AppComponent {
    private final Injector injector;

    private AppComponent(Builder builder) {
        this.injector = builder.injector;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(UserMainActivity activity) {
        // The core component and the new objects are all bound to the application context taken
        // from UserApp, not to the activity.
        Application application = (Application) UserApp.getContext().getApplicationContext();
        com.quavaro.core.AppComponent appComponent = com.quavaro.core.AppComponent.from(application);
        activity.addressRepository = new AddressRepository(application);
        activity.rideRepository = appComponent.rideRepository();
        activity.categoryRepository = appComponent.categoryRepository();
        activity.locationReceiver = new LocationReceiver(application);
        activity.analytics = injector.appTracker();
    }

    public static final class Builder {
        private Injector injector;

        private Builder() {
        }

        /**
         * Null is refused at once with NullPointerException; build fails with
         * IllegalStateException only if this was never called.
         */
        public Builder applicationComponent(Injector injector) {
            if (injector == null) {
                throw new NullPointerException("injector");
            }
            this.injector = injector;
            return this;
        }

        public AppComponent build() {
            if (injector == null) {
                throw new IllegalStateException("Injector must be set");
            }
            return new AppComponent(this);
        }
    }
}
