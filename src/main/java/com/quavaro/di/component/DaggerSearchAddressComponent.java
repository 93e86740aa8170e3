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

    private DaggerSearchAddressComponent(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    public static AppComponentBuilder<SearchAddressComponent> builder() {
        return new AppComponentBuilder<>(DaggerSearchAddressComponent::new);
    }

    @Override
    public void inject(SearchAddressActivity activity) {
        activity.presenter = new SearchAddressPresenterImpl(appComponent.application());
    }
}
