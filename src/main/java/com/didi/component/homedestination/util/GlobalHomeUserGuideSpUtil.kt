package com.didi.component.homedestination.util

import android.content.Context

/**
 * Remembers on the device which new-user guides of home were shown (the pick-up point guide and
 * the destination guide); each is shown once.
 */
object GlobalHomeUserGuideSpUtil {

    private const val PREFS = "global_home_user_guide"
    private const val KEY_STARTING_POINT = "starting_point_guide_shown"
    private const val KEY_DESTINATION = "destination_guide_shown"

    fun isShowStartingPointGuide(context: Context?): Boolean = read(context, KEY_STARTING_POINT)

    fun setShowStartingPointGuide(context: Context?, shown: Boolean) = write(context, KEY_STARTING_POINT, shown)

    fun isShowDestinationGuide(context: Context?): Boolean = read(context, KEY_DESTINATION)

    fun setShowDestinationGuide(context: Context?, shown: Boolean) = write(context, KEY_DESTINATION, shown)

    private fun read(context: Context?, key: String): Boolean =
        context?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.getBoolean(key, false) ?: false

    private fun write(context: Context?, key: String, value: Boolean) {
        context?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.edit()?.putBoolean(key, value)?.apply()
    }
}
