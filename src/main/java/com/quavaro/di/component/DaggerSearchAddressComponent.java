package com.quavaro.di.component;

import com.quavaro.core.AppComponent;
import com.quavaro.presenter.SearchAddressPresenterImpl;
import com.quavaro.ui.activity.SearchAddressActivity;

/**
 * The search screen's component built from the application component: each injected screen gets
 * its own presenter over the application's address table and geocoder.
 */
public final class DaggerSearchAddressComponent implements SearchAddressComponent {
    private final AppComponent appComponent;

    private DaggerSearchAddressComponent(Builder builder) {
        this.appComponent = builder.appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(SearchAddressActivity activity) {
        activity.presenter = new SearchAddressPresenterImpl(appComponent.application());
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

        public SearchAddressComponent build() {
            if (appComponent == null) {
                throw new IllegalStateException("AppComponent must be set");
            }
            return new DaggerSearchAddressComponent(this);
        }
    }
}
