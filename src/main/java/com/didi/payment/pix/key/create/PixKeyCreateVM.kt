/*
 * Drives the Pix key create and migrate-in screens: each request goes through getNetModel(), and
 * its callback turns the server errno into a LiveData signal that the view observes. Both flows
 * copy the response's result data into resultPageData, adding kycStatus and faceStatus, before
 * branching, so the result page reads the latest values. errno 0 opens the result page, 60204
 * opens the verify-code page, 60201 hands off to doPoll, and other codes toast errmsg. isLoading()
 * is set true on start and cleared on every terminal branch, but the polling branch does not clear
 * it here.
 */
package com.didi.payment.pix.key.create

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.didi.payment.commonsdk.net.WBaseResp
import com.didi.payment.commonsdk.net.WNetCallback
import com.didi.payment.pix.key.create.response.PixKeyCreateResp
import com.didi.payment.pix.signup.response.MigrateTipData
import com.didi.payment.pix.signup.response.PixKeyMigrateInResp
import com.didi.payment.pix.signup.response.ResultPageData
import com.didi.payment.pix.utils.IPollResultCallback
import com.didi.payment.pix.utils.PixUT
import com.didi.payment.pix.utils.PollVM

import java.io.IOException

class PixKeyCreateVM(application: Application) : PollVM(application) {

    val showMigrateTipLD = MutableLiveData<MigrateTipData>()
    // 验证码页面
    val showVerifyPageLD = MutableLiveData<Boolean>()
    // 结果页面
    val showResultPageLD = MutableLiveData<Boolean>()
    // 返回到key 列表页面
    val showKeyListPageLD = MutableLiveData<Boolean>()

    val showToastLD = MutableLiveData<String>()

    var resultPageData: ResultPageData? = null

    /**
     * Last key type and value passed to createPixKey; migrateIn does not update them.
     */
    var keyType: Int = 1
    var keyVal: String = ""
    /**
     * Set to 0 when createPixKey opens the verify page, and to 1 when migrateIn does.
     */
    var checkCodePageSrcFrom: Int = 0

    /**
     * 创建pix key
     */
    fun createPixKey(keyType: Int, keyVal: String) {
        this.keyType = keyType
        this.keyVal = keyVal
        // Inside this callback, keyType and keyVal are the method parameters, which shadow the
        // fields; here they hold the same values.
        getNetModel().createPixKey(keyType, keyVal, object : WNetCallback<PixKeyCreateResp>() {
            override fun onStart() {
                super.onStart()
                isLoading().value = true
                // Resets PollVM's poll counter before each request, so a poll started by this call
                // counts from zero.
                setPollCount(0)
            }

            override fun onSuccess(response: PixKeyCreateResp) {
                super.onSuccess(response)
                val data = response.data
                // When data is null, resultPageData keeps whatever the previous request left in
                // it.
                if (data != null) {
                    resultPageData = data.resultData
                    resultPageData?.kycStatus = data.kycStatus
                    resultPageData?.faceStatus = data.faceStatus
                }
                when (response.errno) {
                    0 -> {
                        isLoading().value = false
                        showResultPageLD.value = true
                    }
                    60204 -> {
                        isLoading().value = false
                        checkCodePageSrcFrom = 0
                        showVerifyPageLD.value = true
                    }
                    // Only the create flow handles 60200; it shows the migrate tip carried in the
                    // response data.
                    60200 -> {
                        isLoading().value = false
                        showMigrateTipLD.value = response.data!!.migrateTipData
                    }
                    60201 -> {
                        // Loading is left on here; pollType 1 tells doPoll this came from the
                        // create flow.
                        doPoll(keyType, keyVal, 1)
                    }
                    else -> {
                        isLoading().value = false
                        showToastLD.value = response.errmsg
                        // Key types 3 and 2 each report the errno through their own PixUT call,
                        // and other types report nothing.
                        if (keyType == 3) {
                            PixUT.trackCreateMobileKeyPageUsedOn99Show(response.errno)
                        } else if (keyType == 2) {
                            PixUT.trackCreateEmailKeyPageUsedOn99Show(response.errno)
                        }
                    }
                }
            }

            override fun onFailure(exception: IOException?) {
                super.onFailure(exception)
                isLoading().value = false
            }
        })
    }

    /**
     * 迁移流转key
     */
    fun migrateIn(keyType: Int, keyVal: String) {
        getNetModel().reqPixKeyMigrateIn(keyType, keyVal, object : WNetCallback<PixKeyMigrateInResp>() {

            override fun onStart() {
               isLoading().value = true
                setPollCount(0)
            }
            override fun onFailure(exception: IOException?) {
                super.onFailure(exception)
               isLoading().value = false
            }
            override fun onSuccess(response: PixKeyMigrateInResp) {
                super.onSuccess(response)
                val data = response.data
                if (data != null) {
                    resultPageData = data.resultData
                    resultPageData?.faceStatus = data.faceStatus
                    resultPageData?.kycStatus = data.kycStatus
                }
                // Same errno meanings as createPixKey, except that 60200 has no branch of its own
                // and falls through to the toast.
                if (response.errno == 60201) {// 轮训处理
                    doPoll(keyType, keyVal, 2)
                } else if (response.errno == 60204) {// 显示验证码页面
                    isLoading().value = false
                    // Value 1 marks the verify page as reached from migration rather than
                    // creation.
                    checkCodePageSrcFrom = 1
                    showVerifyPageLD.value = true
                } else if (response.errno == 0) {// 显示结果页
                    isLoading().value = false
                    showResultPageLD.value = true
                } else {
                    isLoading().value = false
                    showToastLD.value = response.errmsg
                    if (keyType == 3) {
                        PixUT.trackCreateMobileKeyPageMigrateFail(response.errno)
                    } else if (keyType == 2) {
                        PixUT.trackCreateEmailKeyPageMigrateFail(response.errno)
                    }
                }
            }
        })
    }

    /**
     * Polls the key status through PollVM. On success, pollType 1 first sets keyStatus true on
     * resultPageData, while pollType 2 only shows the result page. On failure, only errmsg is
     * toasted.
     */
    private fun doPoll(keyType: Int, keyVal: String, pollType: Int) {
        pollPixKeyStatus(keyType, keyVal, pollType, object : IPollResultCallback {
            override fun onSuccess(response: WBaseResp) {
               if (pollType == 2) { // migrate 轮训
                    showResultPageLD.value = true // 显示结果页
                }else if (pollType == 1) { // create key 轮询
                   resultPageData?.keyStatus = true
                   showResultPageLD.value = true
                }
            }

            override fun onFail(response: WBaseResp) {
                showToastLD.value = response.errmsg
            }

        })
    }

    override fun loadData() {

    }

}
