/*
 * Helpers for activities: they replace or add a fragment in a container synchronously, and start
 * an activity of a reified type with string extras.
 */
package com.didiglobal.kotlinext

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

fun FragmentActivity.replaceFragment(@IdRes containerId: Int, fragment: Fragment, tag: String? = null) {
    // With no tag, the fragment's canonical class name is used; commitNow applies the transaction
    // before returning.
    supportFragmentManager.beginTransaction().replace(containerId, fragment, tag
            ?: fragment.javaClass.canonicalName).commitNow()
}

fun FragmentActivity.addFragment(@IdRes containerId: Int, fragment: Fragment, tag: String? = null) {
    supportFragmentManager.beginTransaction().add(containerId, fragment, tag
            ?: fragment.javaClass.canonicalName).commitNow()
}

inline fun <reified T : Activity> Context.open(vararg params: Pair<String, String>) {
    val intent = Intent(this, T::class.java)
    params.forEach { p ->
        intent.putExtra(p.first, p.second)
    }
    // A context that is not an activity has no task of its own, so NEW_TASK is needed to start an
    // activity from it.
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    startActivity(intent)
}


/**
 * requestCode follows the vararg, so callers must pass it by name.
 */
inline fun <reified T : Activity> Activity.open(vararg params: Pair<String, String>, requestCode: Int) {
    val intent = Intent(this, T::class.java)
    params.forEach { p ->
        intent.putExtra(p.first, p.second)
    }
    startActivityForResult(intent, requestCode)
}
