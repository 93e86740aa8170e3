/*
 * Binds the buttons of a custom time picker layout to the fragment's mTimePickerView. Confirm
 * passes on the selected value with returnData and then dismisses the picker; cancel only
 * dismisses it. Both buttons record the click for tracking.
 */
package com.didi.payment.pix.signup.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bigkoo.pickerview.listener.CustomListener
import com.didi.autotracker.AutoTrackHelper
import com.quavaro.R

internal class SignUp99PayTimePickerLayoutListener(private val fragment: SignUp99PayFragment) : CustomListener {
    override fun customLayout(v: View) {
        val tvSubmit = v.findViewById<TextView>(R.id.wallet_account_appply_time_confirm_btn)
        val ivCancel = v.findViewById<ImageView>(R.id.wallet_time_picker_cancel_btn)
        tvSubmit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                AutoTrackHelper.trackViewOnClick(view)
                // mTimePickerView must be set before either button is tapped, or the !! throws.
                // returnData comes before dismiss.
                fragment.mTimePickerView!!.returnData()
                fragment.mTimePickerView!!.dismiss()
            }
        })
        ivCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                AutoTrackHelper.trackViewOnClick(view)
                fragment.mTimePickerView!!.dismiss()
            }
        })
    }
}
