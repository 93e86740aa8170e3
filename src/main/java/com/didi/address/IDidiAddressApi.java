package com.didi.address;

import android.app.Activity;
import android.app.Fragment;

import com.didi.address.view.ISugViewController;
import com.sdk.poibase.AddressParam;

/**
 * Opens the suggestion page in a container of the host and relays its events.
 */
public interface IDidiAddressApi {

    void selectAddress(Activity activity, int containerId, AddressParam param, GlobalSugCallback callback)
            throws AddressException;

    void selectAddress(Fragment fragment, int containerId, AddressParam param, GlobalSugCallback callback)
            throws AddressException;

    void setSugControlCallback(ISugControlCallback callback);

    ISugViewController getSugViewController();

    void enableCloseSugFragment(boolean enabled);

    /** Answers true when the page handled the back key (it closes). */
    boolean onBackPressed();

    void closeFragment();

    void closeSugSession();
}
