package com.quavaro.core;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;

/** Asks the user for the location permissions the pick-up screens need. */
public final class LocationPermissions {
    public static final int REQUEST_CODE = 42;

    private LocationPermissions() {
    }

    public static void request(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE);
    }
}
