/*
 * Declares a view model that takes the Application and extends WBaseViewModel, adding no state.
 */
package com.didi.payment.pix.signup.vm

import android.app.Application

import com.didi.payment.commonsdk.ui.WBaseViewModel

class SignUpResultVM(application: Application) : WBaseViewModel(application) {

    override fun loadData() {
        TODO("Not yet implemented")
    }
}
