/*
 * Shows the full KYC guide page and routes the user onward from it. onCreate binds the views and
 * click handlers first, then creates FullKycChannelVM, observes channelData and calls loadData, so
 * the observer can rely on every lateinit view being set. When loaded data carries a result, the
 * page forwards to the result page and closes; otherwise it fills the titles and step list and
 * reveals the buttons. The sign-up button picks the address or ID page from a flag the observer
 * stores, and the system back key is swallowed.
 */
package com.didi.payment.fullkyc

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.didi.payment.base.utils.GlideUtils
import com.didi.payment.base.utils.TextHighlightUtil
import com.didi.payment.commonsdk.ui.WBaseActivity
import com.didi.payment.commonsdk.utils.ViewUtils
import com.didi.payment.fullkyc.vm.FullKycChannelVM
import com.didi.payment.pix.module.PixTitleBarModule
import com.didi.payment.pix.signup.response.PixSignUpInfoResp
import com.didi.payment.pix.utils.PixUT
import com.didi.payment.pix.utils.PixUtils
import com.didi.sdk.apm.SystemUtils
import com.quavaro.R

class FullKycChannelActivity : WBaseActivity<FullKycChannelVM>() {
    private var isNeedSubmitAddition: Boolean = false
    private lateinit var mLlContainer: LinearLayout
    private lateinit var mBtnSignUp: TextView
    private lateinit var mTvMainTitle: TextView
    private lateinit var mTvSubTitle: TextView
    private lateinit var mGuideImage: ImageView
    private lateinit var mSkipBtn: TextView
    private lateinit var mExplainText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        SystemUtils.hookOnlyFullscreenOpaque(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_kyc_layout)
        initView()
        initListener()

        // Created after initView and initListener; loadData is what later drives the channelData
        // observer.
        vm = ViewModelProvider(this)[FullKycChannelVM::class.java]
        subscribeUi(vm)
        vm.loadData()

        PixUT.trackFullKycVerificationPageShow()
    }

    private fun initView() {
        mTvMainTitle = findViewById(R.id.pix_sign_up_guide_title)
        mTvSubTitle = findViewById(R.id.pix_sign_up_guide_sub_title)
        mBtnSignUp = findViewById(R.id.pix_sign_up_guide_btn)
        mLlContainer = findViewById(R.id.pix_sign_up_guide_ll_container)
        mGuideImage = findViewById(R.id.pix_sign_up_guide_intro_bg_iv)
        mSkipBtn = findViewById(R.id.full_kyc_button_skip)
        mExplainText = findViewById(R.id.full_kyc_explain_text)

        titleBarModule = PixTitleBarModule.create(this, findViewById(R.id.pix_sign_up_guide_title_bar))
    }

    /**
     * Assigned in initView; initListener and getTitleBarView read it, so either would throw if
     * called before initView.
     */
    private lateinit var titleBarModule: PixTitleBarModule

    private fun initListener() {
        titleBarModule.setBackImgOnClickListener {
            PixUT.trackFullKycVerificationBackCk()
            finish()
        }
        mBtnSignUp.setOnClickListener {
            // Stays false until the observer copies needSubmitAddition, so a tap before data
            // arrives goes to the ID page.
            if (isNeedSubmitAddition) {
                // A missing extra or a null intent yields source 0.
                PixUtils.go2FullKycAddressPage(this, intent?.getIntExtra("full_kyc_address_inbound_source",0)?:0)
            } else {
                PixUtils.go2FullKycIDPage(this)
            }
            PixUT.trackFullKycVerificationCk()

            // Each exit path finishes this activity, so going back from the next page skips it.
            finish()
        }

        mSkipBtn.setOnClickListener {
            PixUT.trackFullKycVerificationSkipCk()
            finish()
        }
    }

    override fun subscribeUi(vm: FullKycChannelVM) {
        super.subscribeUi(vm)

        vm.channelData.observe(this, Observer {
            // The p_from_result_page extra stops a loop: when this page was opened from the result
            // page, it stays here instead of forwarding back there.
            if (it?.resultData != null && !intent.getBooleanExtra("p_from_result_page", false)) {
                PixUtils.go2FullKycResultPage(this, it.resultData)
                finish()
                return@Observer
            }
            mGuideImage.visibility = View.VISIBLE
            mBtnSignUp.visibility = View.VISIBLE
            isNeedSubmitAddition = it.needSubmitAddition
            // Status 1 shows the explanation text instead of the skip button; any other value,
            // including 0, shows skip.
            if (1 != it.kycStatus) {
                mSkipBtn.visibility = View.VISIBLE
            } else {
                mExplainText.text = it?.guideData?.explainText
                mExplainText.visibility = View.VISIBLE
            }

            it?.guideData?.apply {
                updateTitleAreaUI(this)
            }
            it?.stepList?.apply {
                updateSignUpStepAreaUI(this)
            }
        })
    }

    private fun updateSignUpStepAreaUI(items : ArrayList<PixSignUpInfoResp.StepInfo>) {
        for (i in 0 until items.size) {
            // Inflated with the container as parent but not attached, so the item gets matching
            // layout params and is added explicitly below.
            val itemView = LayoutInflater.from(this).inflate(R.layout.pix_sign_up_guide_item, mLlContainer, false)

            val imgView = itemView.findViewById<ImageView>(R.id.pix_sign_up_guide_item_iv)
            val txtView = itemView.findViewById<TextView>(R.id.pix_sign_up_guide_item_txt)

            GlideUtils.with2load2into(itemView.context, items[i].stepIconUrl, imgView)
            ViewUtils.setText(txtView, items[i].stepTitle)

            // The last step hides its connector line; with three steps, indices 0 and 1 keep it
            // and index 2 does not.
            if (i == items.size - 1) {
                itemView.findViewById<View>(R.id.pix_sign_up_guide_item_line).visibility = View.GONE
            }

            mLlContainer.addView(itemView)
        }
    }

    private fun updateTitleAreaUI(guideData : PixSignUpInfoResp.GuideData) {
        mTvMainTitle.text = TextHighlightUtil.highlight(guideData.noviceTitle, Color.parseColor("#000000"), Color.parseColor("#FF8040"))
        mTvSubTitle.text = TextHighlightUtil.highlight(guideData.desc, Color.parseColor("#000000"), Color.parseColor("#FF8040"))
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Both down and up back events are consumed, so the system back key never closes the page;
        // only the title bar back and the buttons leave it.
        if(event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun getTitleBarView(): View {
        return titleBarModule.toolBar
    }
}
