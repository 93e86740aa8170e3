package com.quavaro.util

import android.app.Activity
import com.quavaro.ui.activity.RegisterUserInfoActivity

/** Where the splash's sign-up offer leads: the sign-up form. */
object AppNavigator {
    @JvmStatic
    fun open(activity: Activity) {
        activity.startActivity(RegisterUserInfoActivity.createIntent(activity))
    }
}
