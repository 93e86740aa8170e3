package com.quavaro.navigation

import android.content.Context
import android.content.Intent
import com.quavaro.ui.activity.RideHistoryActivity

/** Where the menu's "lost and found" leads: the ride history, where the ride is reported. */
class Navigator {
    fun lostAndFoundIntent(context: Context): Intent = Intent(context, RideHistoryActivity::class.java)
}
