/*
 * Fragment versions of the activity helpers; they use childFragmentManager, so the fragment is
 * nested inside this one.
 */
package com.didiglobal.kotlinext

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

fun Fragment.replaceFragment(@IdRes containerId: Int, fragment: Fragment, tag: String? = null) {
    // commitNow applies the change before this returns.
    childFragmentManager.beginTransaction().replace(containerId, fragment, tag
            ?: fragment.javaClass.canonicalName).commitNow()
}

fun Fragment.addFragment(@IdRes containerId: Int, fragment: Fragment, tag: String? = null) {
    childFragmentManager.beginTransaction().add(containerId, fragment, tag
            ?: fragment.javaClass.canonicalName).commitNow()
}
