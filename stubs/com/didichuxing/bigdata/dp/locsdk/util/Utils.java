// Stand-in for the location SDK's helpers: boot time, fix sanity, mock and permission checks on the device's own APIs.
package com.didichuxing.bigdata.dp.locsdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

public class Utils {
    /** The SDK's coordinate type for WGS-84. */
    public static final int COORDINATE_TYPE_WGS84 = 0;

    private static volatile boolean sGpsMocked;

    /** Millis since boot, deep sleep included. */
    public static long getTimeBoot() {
        return SystemClock.elapsedRealtime();
    }

    /** A fix on the globe and not (0,0). */
    public static boolean locCorrect(Location location) {
        return location != null && Math.abs(location.getLatitude()) <= 90 && Math.abs(location.getLongitude()) <= 180
                && (location.getLatitude() != 0 || location.getLongitude() != 0);
    }

    public static boolean isMockLocation(Location location) {
        if (location == null) {
            return false;
        }
        return Build.VERSION.SDK_INT >= 31 ? location.isMock() : location.isFromMockProvider();
    }

    public static void setIsGpsMocked(boolean mocked) {
        sGpsMocked = mocked;
    }

    public static boolean isGpsMocked() {
        return sGpsMocked;
    }

    public static boolean hasGpsProvider(LocationManager lm) {
        return lm != null && lm.getAllProviders() != null && lm.getAllProviders().contains(LocationManager.GPS_PROVIDER);
    }

    /** The old "allow mock locations" developer setting. */
    @SuppressWarnings("deprecation")
    public static boolean isMockSettingsON(Context context) {
        return context != null && "1".equals(Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ALLOW_MOCK_LOCATION));
    }

    public static boolean isLocationPermissionGranted(Context context) {
        return context != null
                && (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    public static int getCoordinateType() {
        return COORDINATE_TYPE_WGS84;
    }

    /** Locating is allowed when the app holds a location permission. */
    public static boolean isPermissionStrategyAllowed(Context context) {
        return isLocationPermissionGranted(context);
    }

    /** The device's network location comes from Google's service (Play services installed). */
    public static boolean isGoogleNlp(Context context) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean airPlaneModeOn(Context context) {
        return context != null && Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }
}
