package com.didiglobal.kotlinext.core

import android.content.Context
import com.didi.sdk.app.DIDIApplication

/**
 * The application context the Kotlin extensions (dp, colours, drawables) resolve resources with;
 * the app's context unless one is set.
 */
object AppCache {

    private var sContext: Context? = null

    @JvmStatic
    var context: Context
        get() = sContext ?: DIDIApplication.getAppContext()
        set(value) {
            sContext = value.applicationContext
        }
}
