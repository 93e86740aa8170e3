/*
 * Reports whether device location is switched on, choosing the check by Android version and
 * treating a missing service or setting as on.
 */
package com.didi.payment.pix.signup.vm

import android.content.Context
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import android.text.TextUtils

/**
 * 判断定位服务是否开启
 */
fun isLocServiceEnable(context: Context): Boolean {
    try {
        // A null service returns true at once, so later branches never see null.
        val locationManager: LocationManager? =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
                ?: return true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return locationManager!!.isLocationEnabled
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Throws SettingNotFoundException when the setting is missing
            val locationMode: Int = Settings.Secure.getInt(
                context.contentResolver,
                Settings.Secure.LOCATION_MODE
            )
            // Any mode other than off, including battery saving, counts as enabled.
            return locationMode != Settings.Secure.LOCATION_MODE_OFF
        } else {
            val locationProviders = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED
            )
            // Before KitKat, a non-empty allowed-providers list means on; null or empty means off.
            return !TextUtils.isEmpty(locationProviders)
        }
    } catch (e: Settings.SettingNotFoundException) {
        e.printStackTrace()
        return true;
    }
}
