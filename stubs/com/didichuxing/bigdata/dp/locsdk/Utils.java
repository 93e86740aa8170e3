// Stand-in for the location SDK's device helpers (a host SDK that can't be had): the phone's location switch and the app's location permission, read from Android.
package com.didichuxing.bigdata.dp.locsdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

/** Stand-in: the phone's location settings as the location SDK reports them. */
public final class Utils {

    private Utils() {
    }

    /** The system location mode: 0 off, 1 sensors only, 2 battery saving, 3 high accuracy. */
    public static int getLocationSwitchLevel(Context context) {
        if (context == null) {
            return 0;
        }
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, 0);
    }

    /**
     * The app's location permission: 0 none, 1 coarse, 3 fine while in use, 4 fine also in the
     * background.
     */
    public static int getLocationPermissionLevel(Context context) {
        if (context == null) {
            return 0;
        }
        boolean fine = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean background = context.checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (fine) {
            return background ? 4 : 3;
        }
        return coarse ? 1 : 0;
    }
}
