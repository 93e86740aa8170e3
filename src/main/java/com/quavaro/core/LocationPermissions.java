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

    /** Whether [permission] is among [permissions] and was granted. */
    public static boolean isGranted(String permission, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (permission.equals(permissions[i])) {
                return grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }

    /** Opens the system settings page of this app, where a refused permission can be granted. */
    public static void openAppSettings(Activity activity) {
        activity.startActivity(new android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                android.net.Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
