package com.quavaro.util

import android.app.Application

/**
 * How the newer screens reach the application-wide component: `AppComponent[application]` or
 * `AppComponent.from(application)`, both the one [com.quavaro.core.AppComponent] of that Application.
 */
object AppComponent {
    @JvmStatic
    operator fun get(application: Application): com.quavaro.core.AppComponent =
            com.quavaro.core.AppComponent.from(application)

    @JvmStatic
    fun from(application: Application): com.quavaro.core.AppComponent = get(application)
}
