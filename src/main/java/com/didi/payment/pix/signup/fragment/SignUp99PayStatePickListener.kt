/*
 * Handles a tap on the state field. It hides the keyboard and opens the wallet address list in
 * state mode, then stores the picked state in the fragment's state input. It clears the city input
 * whenever the state changes, so the city must be picked again.
 */
package com.didi.payment.pix.signup.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.didi.autotracker.AutoTrackHelper
import com.didi.drouter.api.DRouter
import com.didi.drouter.router.RouterCallback

internal class SignUp99PayStatePickListener(private val fragment: SignUp99PayFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        AutoTrackHelper.trackViewOnClick(view)
        fragment.closeKeyboard()
        DRouter.build("99OneTravel://one/wallet_address_list").putExtra("type", "state").start(fragment.activity, object : RouterCallback.ActivityCallback() {
            override fun onActivityResult(resultCode: Int, data: Intent?) {
                // A missing intent or extra becomes an empty string and is ignored. resultCode is
                // not checked.
                val result = data?.getStringExtra("result") ?: ""
                if (!TextUtils.isEmpty(result)) {
                    // A different state invalidates the selected city
                    if (result != fragment.mStateInput.inputStr) {
                        fragment.mCityInput.inputStr = ""
                    }
                    // This runs after the comparison above, so the old state is still there when
                    // deciding whether to clear the city.
                    fragment.mStateInput.inputStr = result
                }
            }
        })
    }
}
