/*
 * Holds the core application component and the two modules given to its Builder, and inject wires
 * the pick-up screen from them. It first makes sure a MapFragment sits in the map container. It
 * then gives the activity a navigation compositor over the module's activity and the app's
 * analytics tracker. Finally it builds a PickUpPresenter from a geocoder, the app's category
 * repository and a location client, and attaches the module's view to it before handing it over.
 */
package com.quavaro.di.component;

import com.quavaro.R;
import com.quavaro.core.AppComponent;
import com.quavaro.di.module.ActivityModule;
import com.quavaro.di.module.PickUpModule;
import com.quavaro.presentation.pickup.PickUpPresenter;
import com.quavaro.ui.activity.NewPickUpActivity;
import com.quavaro.ui.compositor.navigation.NavigationCompositor;
import com.quavaro.ui.map.MapFragment;

/**
 * The new pick-up screen's component built from the application component and its modules: the
 * map goes into the screen's map container, and the presenter drives the screen's pick-up view.
 */
public final class DaggerNewPickUpActivityComponent implements NewPickUpActivityComponent {
    private final AppComponent appComponent;
    private final ActivityModule activityModule;
    private final PickUpModule pickUpModule;

    private DaggerNewPickUpActivityComponent(Builder builder) {
        this.appComponent = builder.appComponent;
        this.activityModule = builder.activityModule;
        this.pickUpModule = builder.pickUpModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(NewPickUpActivity activity) {
        // A fragment already held under the map tag is reused, so a screen whose fragments were
        // restored does not get a second map.
        MapFragment mapFragment = (MapFragment) activityModule.getActivity().getSupportFragmentManager()
                .findFragmentByTag(MapFragment.tag());
        if (mapFragment == null) {
            mapFragment = new MapFragment();
            // commitNow runs the transaction synchronously, so the fragment is attached before the
            // activity's field is set.
            activityModule.getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.map, mapFragment, MapFragment.tag())
                    .commitNow();
        }
        activity.mapFragment = mapFragment;
        activity.navigationCompositor = new NavigationCompositor(activityModule.getActivity(), appComponent.analyticsTracker());
        PickUpPresenter presenter = new PickUpPresenter(com.a99.rxplaces.GeocodeRepository.Companion.create(""), appComponent.categoryRepository(),
                new com.quavaro.location.LocationApiClient(activity));
        // The view comes from the PickUpModule rather than from the activity, and it is attached
        // before the activity receives the presenter.
        presenter.attachView(pickUpModule.getView());
        activity.presenter = presenter;
    }

    public static final class Builder {
        private AppComponent appComponent;
        private ActivityModule activityModule;
        private PickUpModule pickUpModule;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            if (appComponent == null) {
                throw new NullPointerException("appComponent");
            }
            this.appComponent = appComponent;
            return this;
        }

        public Builder activityModule(ActivityModule activityModule) {
            this.activityModule = activityModule;
            return this;
        }

        public Builder pickUpModule(PickUpModule pickUpModule) {
            this.pickUpModule = pickUpModule;
            return this;
        }

        /**
         * Only appComponent rejects null when set; the module setters accept null, which build
         * then reports with the same IllegalStateException.
         */
        public NewPickUpActivityComponent build() {
            if (appComponent == null || activityModule == null || pickUpModule == null) {
                throw new IllegalStateException("AppComponent, ActivityModule and PickUpModule must be set");
            }
            return new DaggerNewPickUpActivityComponent(this);
        }
    }
}
