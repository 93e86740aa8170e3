/*
 * Runs a multi-step Pix sign-up flow inside one activity by showing one fragment at a time, chosen
 * by the scene held in the view model's pageSceneLD. Intent extras set the view model's source
 * flags, optional result data and starting scene. A missing or empty scene clears the fragment and
 * calls loadData. The GUIDE scene opens a separate guide activity, whose result either jumps to
 * ADDRESS, advances through updatePageSceneByStepList, or closes this activity. The toolbar stays
 * hidden except while loading or after a network error.
 */
package com.didi.payment.pix.signup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.didi.autotracker.AutoTrackHelper
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat
import com.didi.payment.commonsdk.ui.WBaseActivity
import com.didi.payment.pix.guide.PixSignUpGuideActivity
import com.didi.payment.pix.signup.fragment.ChooseIDTypeFragment
import com.didi.payment.pix.signup.fragment.ChooseKeyTypeFragment
import com.didi.payment.pix.signup.fragment.SignUp99PayFragment
import com.didi.payment.pix.signup.fragment.SignUpResultFragment
import com.didi.payment.pix.signup.response.ResultPageData
import com.didi.sdk.apm.SystemUtils
import com.quavaro.R

class PixSignUpActivity : WBaseActivity<PixSignUpVM>() {
    private lateinit var toolbarContainer: LinearLayout
    private lateinit var ivBack: View

    private var curFragment: Fragment? = null

    companion object {
        const val REQ_CODE_GUIDE = 10000
        const val REQ_CODE_ADDRESS_LIST = 10001
        const val PARAM_PAGE_SCENE = "scene"
        const val PARAM_RESULT_DATA = "p_result_data"
        const val PARAM_FROM_RESULT_PAGE = "p_from_result_page"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        SystemUtils.hookOnlyFullscreenOpaque(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pix_sign_up)
        initView()
        initListener()
        // The view model must exist before subscribeUi and parseParam, which read and write its
        // fields; the click listeners set just above touch vm only when tapped.
        vm = ViewModelProvider(this)[PixSignUpVM::class.java]
        subscribeUi(vm)
        parseParam(intent)
    }

    override fun initStatusBar() {
        StatusBarLightingCompat.setStatusBarBgLightning(this, true)
    }

    /**
     * Re-parses extras so a relaunch of the running instance can move it to another scene; a null
     * intent changes nothing.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            parseParam(it)
        }
    }

    /**
     * Both flags are overwritten on every call and fall back to false when absent, but
     * resultPageData is replaced only when the extra is present, so an earlier value survives.
     * Scene "address" maps to ADDRESS, while an unknown tag such as "foo" maps to RESULT through
     * getScene.
     */
    private fun parseParam(intent: Intent) {
        vm.srcFromResultPage = intent.getBooleanExtra(PARAM_FROM_RESULT_PAGE, false)
        vm.srcFromKycPage = intent.getBooleanExtra("page_from_kyc", false)
        intent.getSerializableExtra(PARAM_RESULT_DATA)?.let {
            vm.resultPageData = it as ResultPageData
        }
        intent.getStringExtra(PARAM_PAGE_SCENE).let { scene ->
            if (scene.isNullOrEmpty()) {
                vm.pageSceneLD.value = PixSignUpPageScene.NULL
                vm.loadData()
            } else {
                vm.pageSceneLD.value = PixSignUpPageScene.getScene(scene)
            }
        }
    }

    private fun initView() {
        toolbarContainer = findViewById(R.id.pix_toolbar)
        ivBack = findViewById(R.id.pix_toolbar_left_back_iv)
        setErrViewContainer(findViewById(R.id.pix_net_error_container))
        // Starts hidden; the loading and network-error observers in subscribeUi are what show it.
        toolbarContainer.visibility = View.GONE
    }

    private fun initListener() {
        ivBack.setOnClickListener {
            AutoTrackHelper.trackViewOnClick(it)
            finish()
        }
        // Tapping the error view retries the same loadData call used for an empty scene.
        errViewContainer?.setOnClickListener {
            AutoTrackHelper.trackViewOnClick(it)
            vm.loadData()
        }
    }

    override fun subscribeUi(vm: PixSignUpVM) {
        super.subscribeUi(vm)
        vm.isLoading().observe(this) {
            // A finished load hides the toolbar again, even if a network error showed it earlier.
            toolbarContainer.visibility = if (it) View.VISIBLE else View.GONE
        }
        vm.isNetError().observe(this) {
            if (it) {
                // This observer only shows the toolbar and never hides it.
                toolbarContainer.visibility = View.VISIBLE
            }
        }

        // Every scene except GUIDE and NULL builds a new fragment and falls through to the replace
        // below. GUIDE and NULL return early so the previous curFragment is not committed again.
        vm.pageSceneLD.observe(this) {
            it?.let {
                when (it) {
                    PixSignUpPageScene.GUIDE -> {
                        val intent = Intent(this@PixSignUpActivity, PixSignUpGuideActivity::class.java)
                        intent.putExtra("param_sign_info", vm.pixSignUpInfoData)
                        startActivityForResult(intent, REQ_CODE_GUIDE)
                        return@observe
                    }

                    PixSignUpPageScene.NULL -> {
                        // remove current fragment
                        curFragment?.let {
                            supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
                        }
                        return@observe
                    }

                    PixSignUpPageScene.SIGN_UP_99PAY -> {
                        // The first argument is 2 when supportFullKyc is true and 0 otherwise;
                        // ADDRESS passes 1 and FULL_KYC passes 2, both with an empty prefix.
                        curFragment = SignUp99PayFragment.newInstance(
                            if (vm.pixSignUpInfoData?.supportFullKyc == true) 2 else 0,
                            vm.kycTitlePrefix
                        )
                    }

                    PixSignUpPageScene.CHOOSE_ID_TYPE -> {
                        curFragment = ChooseIDTypeFragment.newInstance(vm.idTitlePrefix)
                    }

                    PixSignUpPageScene.CHOOSE_KEY_TYPE -> {
                        curFragment = ChooseKeyTypeFragment.newInstance(
                            vm.keyTitlePrefix
                        )
                    }

                    PixSignUpPageScene.RESULT -> {
                        curFragment = SignUpResultFragment.newInstance()
                    }

                    PixSignUpPageScene.ADDRESS -> {
                        curFragment = SignUp99PayFragment.newInstance(1, "")
                    }

                    PixSignUpPageScene.FULL_KYC -> {
                        curFragment = SignUp99PayFragment.newInstance(2, "")
                    }
                }
            }

            // The fragment is tagged with its class simple name. commitAllowingStateLoss lets a
            // scene change after state is saved go through without throwing, though that
            // transaction may then be lost.
            curFragment?.let {
                supportFragmentManager.beginTransaction().apply {
                    replace(R.id.pix_sign_up_fragment_container, it, it.javaClass.simpleName)
                }.commitAllowingStateLoss()
            }
        }
    }

    override fun finish() {
        // Every exit through finish reports RESULT_OK, including the back button and a cancelled
        // guide.
        setResult(Activity.RESULT_OK)
        super.finish()
    }

    override fun getTitleBarView(): View {
        return toolbarContainer
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An OK result with kycStatus 1 or 2 and needSubmitAddition true goes to ADDRESS. Any
        // other OK result, for example kycStatus 3 with needSubmitAddition true, uses
        // updatePageSceneByStepList. A cancelled guide closes this activity, and other result
        // codes are ignored.
        if (requestCode == REQ_CODE_GUIDE) {
            if (resultCode == Activity.RESULT_OK) {
                if (vm.pixSignUpInfoData?.kycStatus == 1
                    || vm.pixSignUpInfoData?.kycStatus == 2) {
                    // jump to submit address page
                    if (vm.pixSignUpInfoData?.needSubmitAddition == true) {
                        vm.pageSceneLD.value = PixSignUpPageScene.ADDRESS
                        return
                    }
                }
                vm.updatePageSceneByStepList()
            } else if (resultCode == Activity.RESULT_CANCELED) {
                finish()
            }
        }
    }
}
