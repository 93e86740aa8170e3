package com.quavaro.di.component;

import com.quavaro.ui.activity.SearchAddressActivity;

/**
 * Gives the address search screen its presenter.
 */
public interface SearchAddressComponent {
    void inject(SearchAddressActivity activity);
}
