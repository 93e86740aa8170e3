/*
 * Fetches Pix sign-up info, keeps it, and picks which page of the sign-up flow to show by posting
 * a scene to pageSceneLD. loadData toggles the loading and error flags, and on success it copies
 * the face and KYC statuses into the result data and records them as global tracker values. It
 * then chooses the result page, the guide, the address page or a step page, in that priority.
 * updatePageSceneByStepList reads pixSignUpInfoData, so it only posts a scene after a successful
 * load, and it sets the title prefixes the KYC, ID and key pages read. srcFromResultPage must be
 * set before loadData to change the routing.
 */
package com.didi.payment.pix.signup

import android.app.Application
import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.didi.payment.base.tracker.PayTracker
import com.didi.payment.commonsdk.net.WNetCallback
import com.didi.payment.commonsdk.ui.WBaseViewModel
import com.didi.payment.pix.net.PixNetModel
import com.didi.payment.pix.signup.response.PixSignUpInfoResp
import com.didi.payment.pix.signup.response.ResultPageData
import com.didi.payment.pix.utils.PixSPUtils
import com.quavaro.R

import java.io.IOException

class PixSignUpVM(application: Application) : WBaseViewModel(application) {

    private val netModel = PixNetModel(getApplication())

    /**
     * A successful load posts at most one scene here; a failure or a response with null data posts
     * nothing.
     */
    val pageSceneLD = MutableLiveData<PixSignUpPageScene>()

    //  原始数据
    var pixSignUpInfoData: PixSignUpInfoResp.Data? = null

    // 是否来自结果页
    var srcFromResultPage: Boolean = false

    // 是否来自认证页面
    var srcFromKycPage: Boolean = false

    // kyc认证页面状态数据
    var resultPageData: ResultPageData? = null

    private val STEP_NULL = ""
    /**
     * Each step prefix is built once, at construction, from the localized step text plus a number,
     * in braces with a trailing space.
     */
    private val STEP_ONE = "{" + application.getString(R.string.GRider_Registration_Step_FssW) + " 1 } "
    private val STEP_TWO = "{" + application.getString(R.string.GRider_Registration_Step_FssW) + " 2 } "
    private val STEP_THREE = "{" + application.getString(R.string.GRider_Registration_Step_FssW) + " 3 } "
    // kyc认证页面title前缀
    var kycTitlePrefix: String = ""
    // 选择证件页面 title前缀
    var idTitlePrefix: String = ""
    // 选择keyType页面 title前缀
    var keyTitlePrefix: String = ""


    override fun loadData() {
        netModel.getPixSignUpInfo(object : WNetCallback<PixSignUpInfoResp>() {
            override fun onStart() {
                // The error flag is reset at each start, so a retry clears an earlier failure.
                isLoading().value = true
                isNetError().value = false
            }

            override fun onComplete() {
                isLoading().value = false
            }

            override fun onFailure(exception: IOException) {
                super.onFailure(exception)
                isNetError().value = true
            }

            override fun onSuccess(response: PixSignUpInfoResp) {
                super.onSuccess(response)
                // Null data leaves the stored data and the current scene as they were.
                if (response.data == null) return

                pixSignUpInfoData = response.data
                resultPageData = pixSignUpInfoData?.resultData
                // The statuses are written into the resultData object held by pixSignUpInfoData,
                // so the result page can read them from one object.
                resultPageData?.apply {
                    faceStatus = pixSignUpInfoData!!.faceStatus
                    kycStatus = pixSignUpInfoData!!.kycStatus
                }

                PayTracker.putGlobal("account_status", response.data!!.kycStatus)
                PayTracker.putGlobal(
                    "facial_recognition_status",
                    response.data!!.faceStatus
                )

                // 有认证结果
                if(resultPageData != null) {
                    // 非结果页进入，直接跳转结果页
                    if (!srcFromResultPage) {
                        // Whenever result data exists and the user did not come from the result
                        // page, the result page wins over every other scene.
                        pageSceneLD.value = PixSignUpPageScene.RESULT
                        return
                    } else {
                        // 结果页进入
                        resultPageData?.let {
                            // kycStatus为4时仍停留在结果页
                            if (4 == it.kycStatus) {
                                // When the user came from the result page, only kycStatus 4 keeps
                                // the result page; other statuses fall through to the guide check.
                                pageSceneLD.value = PixSignUpPageScene.RESULT
                                return
                            }
                        }
                    }
                }

                // 引导页
                if(PixSPUtils.bShowPixSignUpGuide(getApplication())) {
                    // The show count is updated before posting GUIDE, so later loads can stop
                    // showing the guide.
                    PixSPUtils.updatePixSignUpGuideShowCount(getApplication())
                    pageSceneLD.value = PixSignUpPageScene.GUIDE
                    return
                }

                // kycStatus为1或2时，检查是否需要补充地址信息
                if ((response.data != null && 1 == response.data!!.kycStatus)
                    || (response.data != null && 2 == response.data!!.kycStatus)
                ) {
                    // For kycStatus 1 or 2, the address page is shown first if more data is
                    // needed; otherwise routing is the same as for any other status.
                    if (response.data!!.needSubmitAddition) {
                        // 需要地址信息
                        pageSceneLD.value = PixSignUpPageScene.ADDRESS
                        return
                    } else {
                        updatePageSceneByStepList()
                        return
                    }
                }

                // 按服务端给的stepList决定页面
                updatePageSceneByStepList()
            }
        }
        )
    }

    fun updatePageSceneByStepList() {
        // A null stepList, or one with no step of status 0, posts no scene.
        pixSignUpInfoData?.stepList?.let { stepList ->
            stepList.forEach { stepInfo ->
                if (0 == stepInfo.status) {
                    // The step numbers shift to match the steps left: a first pending step of type
                    // 2 labels the ID page step 1 and the key page step 2, and clears the KYC
                    // prefix.
                    when (stepInfo.stepType) {
                        1 -> {
                            kycTitlePrefix = STEP_ONE
                            idTitlePrefix = STEP_TWO
                            keyTitlePrefix = STEP_THREE
                            pageSceneLD.value = PixSignUpPageScene.SIGN_UP_99PAY
                        }

                        2 -> {
                            kycTitlePrefix = STEP_NULL
                            idTitlePrefix = STEP_ONE
                            keyTitlePrefix = STEP_TWO
                            pageSceneLD.value = PixSignUpPageScene.CHOOSE_ID_TYPE
                        }

                        3 -> {
                            kycTitlePrefix = STEP_NULL
                            idTitlePrefix = STEP_NULL
                            keyTitlePrefix = STEP_NULL
                            pageSceneLD.value = PixSignUpPageScene.CHOOSE_KEY_TYPE
                        }
                    }
                    // Because forEach is inline, this return leaves updatePageSceneByStepList, so
                    // only the first pending step counts, even when its stepType matches no
                    // branch.
                    return
                }
            }
        }
    }
}
