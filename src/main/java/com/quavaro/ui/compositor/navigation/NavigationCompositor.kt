package com.quavaro.ui.compositor.navigation

import android.app.Activity
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import com.quavaro.R
import com.quavaro.app.analytics.AnalyticsTracker

/**
 * The navigation drawer of the new pick-up screen and what opening it means.
 */
class NavigationCompositor(activity: Activity, analyticsTracker: AnalyticsTracker) {
    val drawer = Drawer(activity)
    val presenter = Presenter(analyticsTracker)

    /** The screen's drawer layout under its shrunk member names: a = close, b = open, c = is open. */
    class Drawer(private val activity: Activity) {
        private val layout: DrawerLayout? get() = activity.findViewById(R.id.drawerLayout)

        fun a() {
            layout?.closeDrawer(GravityCompat.START)
        }

        fun b() {
            layout?.openDrawer(GravityCompat.START)
        }

        fun c(): Boolean = layout?.isDrawerOpen(GravityCompat.START) ?: false
    }

    class Presenter(private val analyticsTracker: AnalyticsTracker) {
        fun onNavigationOpened() = analyticsTracker.trackMenuOpened()
    }
}
