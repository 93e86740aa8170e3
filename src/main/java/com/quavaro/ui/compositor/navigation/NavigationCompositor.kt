package com.quavaro.ui.compositor.navigation

import android.app.Activity
import android.content.Intent
import android.support.design.widget.NavigationView
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.view.View
import android.widget.TextView
import com.quavaro.R
import com.quavaro.app.analytics.AnalyticsTracker
import com.quavaro.v2.model.Model
import com.quavaro.v2.view.activity.ProfileActivity

/**
 * The navigation drawer of the new pick-up screen and what opening it means.
 */
class NavigationCompositor(activity: Activity, analyticsTracker: AnalyticsTracker) {
    val drawer = Drawer(activity)
    val presenter = Presenter(analyticsTracker)

    /** The screen's drawer layout, opened and closed at its start edge. */
    class Drawer(private val activity: Activity) {
        private val layout: DrawerLayout? get() = activity.findViewById(R.id.drawerLayout)

        fun close() {
            layout?.closeDrawer(GravityCompat.START)
        }

        /** Opens the drawer, whose header names the passenger (or offers to log in) and opens the profile. */
        fun open() {
            val layout = layout ?: return
            val navigation = layout.findViewById<NavigationView>(R.id.navigationView)
            if (navigation != null && navigation.headerCount > 0) bindHeader(navigation.getHeaderView(0))
            layout.openDrawer(GravityCompat.START)
        }

        private fun bindHeader(header: View) {
            val user = if (Model.isInitialized()) Model.getInstance().user else null
            val signedUp = user != null && user.isAuthenticated
            header.findViewById<TextView>(R.id.profileName).text = if (signedUp) user!!.fullName else activity.getString(R.string.logIn)
            header.findViewById<TextView>(R.id.profileEmail).apply {
                text = user?.email
                visibility = if (signedUp) View.VISIBLE else View.GONE
            }
            header.setOnClickListener { activity.startActivity(Intent(activity, ProfileActivity::class.java)) }
        }

        fun isOpen(): Boolean = layout?.isDrawerOpen(GravityCompat.START) ?: false
    }

    class Presenter(private val analyticsTracker: AnalyticsTracker) {
        fun onNavigationOpened() = analyticsTracker.trackMenuOpened()
    }
}
