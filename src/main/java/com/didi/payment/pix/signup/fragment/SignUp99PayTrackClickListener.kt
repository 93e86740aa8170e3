/*
 * Shared click listener that only records the click with the auto-tracker and does nothing else.
 */
package com.didi.payment.pix.signup.fragment

import android.view.View
import com.didi.autotracker.AutoTrackHelper

internal object SignUp99PayTrackClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        AutoTrackHelper.trackViewOnClick(view)
    }
}
