/*
 * Fetches an address for a zip code through PixNetModel and publishes the outcome to LiveData:
 * errno 0 sets addressInfo, any other errno posts errmsg to showToastLD, and the shared loading
 * flag brackets the request.
 */
package com.didi.payment.pix.signup.vm

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.didi.payment.commonsdk.net.WNetCallback
import com.didi.payment.commonsdk.ui.WBaseViewModel
import com.didi.payment.pix.net.PixNetModel
import com.didi.payment.pix.net.response.AddressZipCodeResp

class SignUpAddressVM(application: Application) : WBaseViewModel(application) {

    private val model = PixNetModel(getApplication())
    var addressInfo = MutableLiveData<AddressZipCodeResp.DataBean>()
    val showToastLD = MutableLiveData<String>()

    /**
     * 请求 zipCode 接口
     */
    fun requestAddress(zipCode: String) {
        model.requestAddress(
            zipCode,
            object : WNetCallback<AddressZipCodeResp>() {
                override fun onStart() {
                    // Set true here and false in onComplete, so observers can show progress for
                    // the request's whole span.
                    isLoading().value = true
                }

                override fun onComplete() {
                    isLoading().value = false
                }

                override fun onSuccess(value: AddressZipCodeResp) {
                    super.onSuccess(value)
                    if (value.errno == 0) {
                        addressInfo.value = value.data
                    } else {
                        // With a null errmsg nothing is posted, and addressInfo keeps its previous
                        // value.
                        if (value.errmsg != null) {
                            showToastLD.value = value.errmsg!!
                        }
                    }
                }
            }
        )
    }

    override fun loadData() {
    }
}
