/*
 * Sends try-again button clicks on the splash screen to its presenter.
 */
package com.quavaro.ui.activity

import android.view.View

internal class TryAgainClickListener(private val activity: SplashActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.presenter.tryAgain()
    }
}
