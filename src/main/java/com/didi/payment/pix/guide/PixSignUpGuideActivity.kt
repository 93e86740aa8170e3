/*
 * Shows a sign-up guide page built from the data passed in the starting intent, then reports the
 * user's choice back to the caller as an activity result. onCreate reads that data into bizData
 * before initView, because initView and its two helpers read it; initListener then wires the
 * page's two exits. The title area and the step rows are filled only when their fields are
 * non-null. The sign-up button returns RESULT_OK, the title-bar back icon returns RESULT_CANCELED,
 * and the hardware back key does nothing.
 */
package com.didi.payment.pix.guide

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.didi.autotracker.AutoTrackHelper
import com.didi.payment.base.utils.GlideUtils
import com.didi.payment.base.utils.TextHighlightUtil
import com.didi.payment.commonsdk.ui.WBaseActivity
import com.didi.payment.commonsdk.ui.WBaseViewModel
import com.didi.payment.commonsdk.utils.ViewUtils
import com.didi.payment.pix.module.PixTitleBarModule
import com.didi.payment.pix.signup.response.PixSignUpInfoResp
import com.didi.payment.pix.utils.PixUT
import com.didi.sdk.apm.SystemUtils
import com.quavaro.R

/**
 * Intent extra key; the caller must put a serializable PixSignUpInfoResp.Data under it.
 */
const val PARAM_SIGN_INFO = "param_sign_info"

class PixSignUpGuideActivity : WBaseActivity<WBaseViewModel>() {

    private lateinit var mTvMainTitle: TextView
    private lateinit var mTvSubTitle: TextView
    private lateinit var mBtnSignUp: TextView
    private lateinit var mLlContainer: LinearLayout
    private lateinit var titleBarModule: PixTitleBarModule
    lateinit var bizData: PixSignUpInfoResp.Data


    override fun onCreate(savedInstanceState: Bundle?) {
        SystemUtils.hookOnlyFullscreenOpaque(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pix_sign_up_guide)
        // If the extra is missing or of another type, this cast throws, because the target type is
        // non-nullable.
        bizData = intent.getSerializableExtra(PARAM_SIGN_INFO) as PixSignUpInfoResp.Data
        initView()
        initListener()
        PixUT.trackPixGuidePageShow()
    }

    private fun initView() {
        mTvMainTitle = findViewById(R.id.pix_sign_up_guide_title)
        mTvSubTitle = findViewById(R.id.pix_sign_up_guide_sub_title)
        mBtnSignUp = findViewById(R.id.pix_sign_up_guide_btn)
        mLlContainer = findViewById(R.id.pix_sign_up_guide_ll_container)
        titleBarModule = PixTitleBarModule.create(this, findViewById(R.id.pix_sign_up_guide_title_bar))

        bizData.guideData?.run {
            updateTitleAreaUI(this)
        }
        bizData.stepList?.run {
            updateSignUpStepAreaUI(this)
        }
    }

    private fun initListener() {
        // Both exits finish the activity, so the result code is the only way the caller learns
        // which one was used.
        titleBarModule.setBackImgOnClickListener { view ->
            AutoTrackHelper.trackViewOnClick(view)
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        mBtnSignUp.setOnClickListener { view ->
            AutoTrackHelper.trackViewOnClick(view)
            PixUT.trackPixGuidePageBtnCk()
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun updateSignUpStepAreaUI(data: ArrayList<PixSignUpInfoResp.StepInfo>) {
        // Rows are appended in list order; with three steps, the rows for indices 0 and 1 keep
        // their connecting line and the row for index 2 hides it. An empty list adds no rows.
        for (index in data.indices) {
            // The row is inflated against the container without being attached, so it gets the
            // container's layout params; addView at the end of the loop attaches it.
            val view = LayoutInflater.from(this).inflate(R.layout.pix_sign_up_guide_item, mLlContainer, false)
            val iv = view.findViewById<ImageView>(R.id.pix_sign_up_guide_item_iv)
            val txt = view.findViewById<TextView>(R.id.pix_sign_up_guide_item_txt)
            GlideUtils.with2load2into(view.context, data[index].stepIconUrl, iv)
            ViewUtils.setText(txt, data[index].stepTitle)
            // the last step has no connecting line below it
            if (index == data.size - 1) {
                val line = view.findViewById<View>(R.id.pix_sign_up_guide_item_line)
                line.visibility = View.GONE
            }
            mLlContainer.addView(view)
        }
    }

    private fun updateTitleAreaUI(data: PixSignUpInfoResp.GuideData) {
        mTvMainTitle.text = TextHighlightUtil.highlight(data.noviceTitle, Color.parseColor("#000000"), Color.parseColor("#FF8040"))
        mTvSubTitle.text = TextHighlightUtil.highlight(data.desc, Color.parseColor("#000000"), Color.parseColor("#FF8040"))
    }

    // the back key is swallowed; the page is left via the title bar or the sign-up button
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }
}
