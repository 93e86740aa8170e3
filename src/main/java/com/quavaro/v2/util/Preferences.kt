package com.quavaro.v2.util

import android.content.Context
import com.quavaro.v2.UserApp

/** The older screens' one-time hints, kept in the app's preferences. */
object Preferences {
    private const val NAME = "preferences"
    private const val KEY_CAN_SHOW_HINT = "can_show_destination_hint"

    private val preferences get() = UserApp.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /** Whether the destination hint of the ride setup may still be shown. */
    @JvmStatic
    fun canShowHint(): Boolean = preferences.getBoolean(KEY_CAN_SHOW_HINT, true)

    /** Records whether the hint may be shown again ([canShow] false once it has been shown). */
    @JvmStatic
    fun setHintShown(canShow: Boolean) = preferences.edit().putBoolean(KEY_CAN_SHOW_HINT, canShow).apply()
}
