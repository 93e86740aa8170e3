/*
 * Reads the screen width and GPS state, opens the system location settings, gives a short
 * vibration, and keeps a light status bar flag that one method sets and another reads.
 */
package com.didi.soda.customer.foundation.util;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Vibrator;
import android.provider.Settings;

/**
 * Device helpers of the food-delivery business.
 */
public final class CustomerSystemUtil {
    /**
     * Process-wide, false until set, and kept only in memory.
     */
    private static boolean sStatusBarLight;

    private CustomerSystemUtil() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as GPS off, not an error.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static void openLocationSettingActivity(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Lets the settings screen start from a non-activity context such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Dark status bar icons (light bar) for the business pages; the host applies it. */
    public static void setStatusBarBgLightning(boolean light) {
        sStatusBarLight = light;
    }

    public static boolean isStatusBarLight() {
        return sStatusBarLight;
    }

    /** A short vibration, as feedback of an action. */
    public static void virate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            // A 30 ms pulse, skipped on devices that report no vibrator.
            vibrator.vibrate(30);
        }
    }
}
