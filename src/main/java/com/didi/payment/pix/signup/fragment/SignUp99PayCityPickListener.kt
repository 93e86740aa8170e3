/*
 * Handles a tap on the city field: once a state has been chosen, it hides the keyboard, opens the
 * wallet address list in city mode with that state attached, and writes the picked city back into
 * the fragment's city input.
 */
package com.didi.payment.pix.signup.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.didi.autotracker.AutoTrackHelper
import com.didi.drouter.api.DRouter
import com.didi.drouter.router.RouterCallback

internal class SignUp99PayCityPickListener(private val fragment: SignUp99PayFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        AutoTrackHelper.trackViewOnClick(view)
        // Without a state the tap does nothing, because the city request below has to carry the
        // state.
        if (TextUtils.isEmpty(fragment.mStateInput.inputStr)) {
            return
        }
        fragment.closeKeyboard()
        DRouter.build("99OneTravel://one/wallet_address_list").putExtra("type", "city")
                .putExtra("state", fragment.mStateInput.inputStr)
                .start(fragment.activity, object : RouterCallback.ActivityCallback() {
                    override fun onActivityResult(resultCode: Int, data: Intent?) {
                        // A missing intent or extra becomes an empty string; an empty result keeps
                        // the current city. resultCode is not checked.
                        val result = data?.getStringExtra("result") ?: ""
                        if (!TextUtils.isEmpty(result)) {
                            fragment.mCityInput.inputStr = result
                        }
                    }
                })
    }
}
