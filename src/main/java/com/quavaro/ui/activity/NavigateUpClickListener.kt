/*
 * Click handler that moves the ride detail screen up to its parent activity within the same task.
 */
package com.quavaro.ui.activity

import android.support.v4.app.NavUtils
import android.view.View

internal class NavigateUpClickListener(private val activity: RideDetailActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        NavUtils.navigateUpFromSameTask(activity)
    }
}
