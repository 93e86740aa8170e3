package com.quavaro.extensions

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.view.View
import android.view.ViewTreeObserver
import com.quavaro.core.AppComponent
import com.quavaro.core.NotificationCenter

/** The application component of [application]. */
fun get(application: Application): AppComponent = AppComponent.from(application)

/** The push and recall events of [application] waiting for the ride screen. */
fun notificationCenter(application: Application): NotificationCenter = NotificationCenter.of(application)

/** Puts [fragment] into [containerId] under [tag], replacing what the container shows. */
fun add(transaction: FragmentTransaction, fragment: Fragment, containerId: Int, tag: String): FragmentTransaction =
        transaction.replace(containerId, fragment, tag)

/** Runs [block] on a new transaction and commits it. */
fun FragmentManager.replace(block: (FragmentTransaction) -> Unit) {
    val transaction = beginTransaction()
    block(transaction)
    transaction.commit()
}

/** The fragment the screen holds under [tag], or null. */
fun FragmentActivity.find(tag: String): Fragment? = supportFragmentManager.findFragmentByTag(tag)

/** The dialer opened on [number], or null when no app dials. */
fun dial(context: Context, number: String): Intent? {
    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"))
    return if (intent.resolveActivity(context.packageManager) != null) intent else null
}

/** Whether [permission] is among [permissions] and was granted. */
fun isGranted(permission: String, permissions: Array<out String>, grantResults: IntArray): Boolean {
    val index = permissions.indexOf(permission)
    return index >= 0 && index < grantResults.size && grantResults[index] == PackageManager.PERMISSION_GRANTED
}

fun View.hide() {
    visibility = View.GONE
}

/** Measures the view as its parent would let it be, before its first layout. */
fun View.forceMeasure() {
    val parentWidth = (parent as? View)?.width ?: resources.displayMetrics.widthPixels
    measure(View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
}

/** Runs [action] once the view has been laid out (at once when it already is). */
fun View.onLaidOut(action: () -> Unit) {
    if (isLaidOut) {
        action()
        return
    }
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            action()
        }
    })
}
