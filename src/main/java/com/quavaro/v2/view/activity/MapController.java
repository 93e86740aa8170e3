package com.quavaro.v2.view.activity;

import android.view.View;
import android.widget.TextView;

import com.quavaro.R;
import com.quavaro.data.model.RideAddress;
import com.quavaro.v2.view.activity.fragment.UserPinMapFragment;

/**
 * The legacy main screen's map and address bar: the pin map fragment ({@link #mapHelper}) and
 * the states of the address bar (looking up, address ready, no address, categories loading).
 */
final class MapController {
    final UserMainActivity activity;
    final UserPinMapFragment mapHelper;

    MapController(UserMainActivity activity) {
        this.activity = activity;
        UserPinMapFragment fragment = (UserPinMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map);
        if (fragment == null) {
            fragment = new UserPinMapFragment();
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.map, fragment).commitNow();
        }
        mapHelper = fragment;
    }

    void onStart() {
    }

    void onResume() {
    }

    void onPause() {
    }

    void onStop() {
    }

    void onDestroy() {
    }

    void onLocationPermissionGranted(UserMainActivity activity) {
    }

    /** The pin moved: the address bar looks the new place up. */
    void prepareForNewPickUp() {
        setAddressText(activity.getString(R.string.updating_address));
    }

    void onAddressResolved() {
        showAddressReady();
    }

    void showNoAddress() {
        setAddressText(activity.getString(R.string.addressNoFound));
    }

    void showCategoriesLoading() {
        View button = activity.findViewById(R.id.callTaxiButton);
        if (button != null) {
            button.setEnabled(false);
        }
    }

    void setPickUpAddress(RideAddress address) {
        setAddressText(address.addressText());
    }

    void showAddressReady() {
        View button = activity.findViewById(R.id.callTaxiButton);
        if (button != null) {
            button.setEnabled(true);
        }
    }

    private void setAddressText(String text) {
        TextView address = (TextView) activity.findViewById(R.id.addressText);
        if (address != null) {
            address.setText(text);
        }
    }
}
