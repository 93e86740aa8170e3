package com.quavaro.util

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction

/** The fragment the activity's fragment manager holds under [tag], or null. */
fun findFragment(activity: FragmentActivity, tag: String): Fragment? =
        activity.supportFragmentManager.findFragmentByTag(tag)

/** Runs [block] on a new transaction of [fragmentManager] and commits it. */
fun transact(fragmentManager: FragmentManager, block: (FragmentTransaction) -> Unit) {
    val transaction = fragmentManager.beginTransaction()
    block(transaction)
    transaction.commit()
}

/** Adds [fragment] into the container [containerId] under [tag]. */
fun FragmentTransaction.add(fragment: Fragment, containerId: Int, tag: String): FragmentTransaction =
        add(containerId, fragment, tag)

/** The helpers above under the names the splash screen calls. */
object FragmentUtils {
    @JvmStatic
    fun findFragment(activity: FragmentActivity, tag: String): Fragment? = com.quavaro.util.findFragment(activity, tag)

    @JvmStatic
    fun inTransaction(fragmentManager: FragmentManager, block: (FragmentTransaction, FragmentManager) -> Unit) =
            transact(fragmentManager) { block(it, fragmentManager) }
}
