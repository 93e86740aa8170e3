package com.quavaro.util

import android.app.Activity

/** What a death-note banner or pop-up's button does: it sends the passenger to the app's store page to update. */
object BannerActions {
    @JvmStatic
    fun perform(activity: Activity) = UpdateUtils.openStore(activity)
}
