package com.quavaro.tracking

import android.content.Context

/**
 * The app's feature settings as the screens read them: which pick-up screen to open and whether
 * help is offered. Kept in the "app_settings" preferences; the newer pick-up screen is the default.
 */
class Tracker(context: Context) {
    private val preferences = context.applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    fun useLegacyPickUp(): Boolean = preferences.getBoolean(KEY_LEGACY_PICK_UP, false)

    fun useNewPickUp(): Boolean = !useLegacyPickUp()

    fun isHelpEnabled(): Boolean = preferences.getBoolean(KEY_HELP_ENABLED, true)

    companion object {
        const val PREFERENCES = "app_settings"
        const val KEY_LEGACY_PICK_UP = "legacy_pick_up"
        const val KEY_HELP_ENABLED = "help_enabled"
    }
}
