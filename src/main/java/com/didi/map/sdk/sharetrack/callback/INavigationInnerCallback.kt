/*
 * An internal navigation callback that adds route-update notifications, with an off-route flag,
 * and ETA notifications.
 */
package com.didi.map.sdk.sharetrack.callback

import com.didi.map.sdk.sharetrack.entity.NaviRoute

interface INavigationInnerCallback : INavigationCallback {
    fun onRouteUpdate(newRoute: NaviRoute?, isOffRoute: Boolean)

    fun onReceiveETA(eta: Int)
}
