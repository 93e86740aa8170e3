package com.quavaro.util

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction

/** The fragment the activity holds under [tag], or null. */
fun find(activity: FragmentActivity, tag: String): Fragment? = findFragment(activity, tag)

/** Runs [block] on a new transaction of [fragmentManager] and commits it. */
fun transaction(fragmentManager: FragmentManager, block: (FragmentTransaction) -> Unit) = transact(fragmentManager, block)

/** Puts [fragment] into [containerId] under [tag], replacing what the container shows. */
fun add(transaction: FragmentTransaction, fragment: Fragment, containerId: Int, tag: String): FragmentTransaction =
        transaction.replace(containerId, fragment, tag)
