/*
 * Fills the legacy pick-up activity's fields by hand. The constructor keeps the application
 * component that the caller set on the builder. inject reads the repositories and trackers from it
 * and creates a new presenter and navigator for the activity. The application component must be
 * set on the builder before construction, because inject calls through it.
 */
package com.quavaro.injection.component;

import com.quavaro.injection.module.AppModule;
import com.quavaro.navigation.Navigator;
import com.quavaro.presentation.pickup.PickUpPresenter;
import com.quavaro.v2.view.activity.PickUpActivity;

/**
 * The legacy pick-up screen's component built from the application component, in the style of a
 * generated Dagger component (the screen fills its builder by hand).
 */
public final class DaggerPickUpComponent {
    private final ApplicationComponent applicationComponent;

    public DaggerPickUpComponent(Builder builder) {
        this.applicationComponent = builder.applicationComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(PickUpActivity activity) {
        activity.rideRepository = applicationComponent.rideRepository();
        activity.categoryRepository = applicationComponent.categoryRepository();
        activity.tracker = applicationComponent.analyticsTracker();
        activity.configuration = applicationComponent.tracker();
        activity.presenter = new PickUpPresenter(com.a99.rxplaces.GeocodeRepository.Companion.create(""), applicationComponent.categoryRepository(), null);
        activity.lostAndFoundNavigator = new Navigator();
    }

    public static final class Builder {
        /**
         * Public so the screen sets it directly; the component never reads appModule beside it.
         */
        public ApplicationComponent applicationComponent;
        public AppModule appModule;

        private Builder() {
        }
    }
}
