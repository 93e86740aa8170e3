/*
 * Renders the phone-verification screen inflated from vas_verify_phone: a back button, a title, a
 * code input and a column of tip lines. Construction wires the back button to presenter.close2Back
 * and a completed code to presenter.enterCode, then schedules the keyboard for the first code
 * cell. setPresenter must run before any click or completed input, because the presenter is
 * lateinit. Loading uses one lazily created dialog, and errors appear as a custom toast near the
 * bottom.
 */
package com.didiglobal.vamos.comp.verifyphone.view

import android.app.Activity
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.didi.autotracker.AutoTrackHelper
import com.didi.component.core.ComponentParams
import com.didi.oasis.statemachine.business.model.BaseServingModel
import com.didi.oasis.statemachine.business.model.TripVerifyPageInfo
import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.util.UiThreadHandler
import com.didi.unifylogin.utils.KeyboardHelper
import com.didiglobal.oasis.common.dialog.VasLoadingDialog
import com.didiglobal.oasis.common.utils.ViewUtils
import com.didiglobal.oasis.common.widget.VasCodeInputView
import com.didiglobal.vamos.comp.verifyphone.presenter.VerifyPhonePresenter
import com.quavaro.R

class VerifyPhoneView(params: ComponentParams, container: ViewGroup) : IVerifyPhoneView {

    private lateinit var presenter: VerifyPhonePresenter

    private val mContext: Activity
    private val mRootView: View
    private val ivBack: ImageView
    private val tvTitle: TextView
    private val codeInputView: VasCodeInputView
    private val tipContainer: LinearLayout

    /**
     * Created on the first showLoading or hideLoading call. A hideLoading before any showLoading
     * builds the dialog only to dismiss it.
     */
    private val loadingDialog: VasLoadingDialog by lazy {
        VasLoadingDialog.Builder(mContext).create()
    }

    init {
        mContext = params.activity
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.vas_verify_phone, container, false)
        ivBack = mRootView.findViewById(R.id.iv_back)
        tvTitle = mRootView.findViewById(R.id.tv_title)
        codeInputView = mRootView.findViewById(R.id.code_input_view)
        tipContainer = mRootView.findViewById(R.id.tip_container)

        ivBack.setOnClickListener {
            AutoTrackHelper.trackViewOnClick(it)
            presenter.close2Back()
        }

        codeInputView.setInputCompleteListener {
            presenter.enterCode(it)
        }
        // Focus and keyboard are posted 200 ms later on the UI thread, so they run after
        // construction finishes.
        showKeyBoardDelay(codeInputView.getCodeView(0))
    }

    override fun getView(): View {
        return mRootView
    }

    override fun setPresenter(presenter: VerifyPhonePresenter) {
        this.presenter = presenter
    }

    override fun setData(info: TripVerifyPageInfo) {
        info.head?.bindTextView(tvTitle)
        // Without tips, only the title is bound. Each call appends tip views without removing
        // earlier ones, so a second call shows the tips twice.
        val tips = info.tips ?: return
        for (tip in tips) {
            // Null tips and tips with empty content get no TextView.
            if (tip == null || TextUtils.isEmpty(tip.content)) {
                continue
            }
            val tipView = TextView(mContext)
            tipView.setPadding(0, 0, 0, ViewUtils.dip2px(mContext, 9F))
            tipView.setLineSpacing(0F, 1.1F)
            tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)
            tipView.setTextColor(ContextCompat.getColor(mContext, R.color.ggk_color_666666))
            tip.bindTextView(tipView)
            tipContainer.addView(tipView)
        }
    }

    /**
     * Resets the input and focuses the first cell again, reopening the keyboard after the same 200
     * ms delay so the user can retype.
     */
    override fun clearCode() {
        codeInputView.clearCode()
        showKeyBoardDelay(codeInputView.getCodeView(0))
    }

    override fun showLoading() {
        SystemUtils.showDialog(loadingDialog)
    }

    override fun hideLoading() {
        loadingDialog.dismiss()
    }

    private fun showKeyBoardDelay(v: View) {
        UiThreadHandler.postDelayed(Runnable {
            v.requestFocus()
            KeyboardHelper.showInputMethod(mContext, v)
        }, 200L)
    }

    override fun showMsg(errMsg: BaseServingModel.ErrMsg) {
        // Inflated with no parent because it only serves as the toast's custom view. The icon
        // loads only when errMsg.icon is non-empty, and the text binds only when errMsg.text is
        // non-null.
        val popView = LayoutInflater.from(mContext).inflate(R.layout.vas_toast_layout, null)
        val popTypeIcon = popView.findViewById<ImageView>(R.id.iv_type)
        val popMsg = popView.findViewById<TextView>(R.id.tv_msg)
        if (!TextUtils.isEmpty(errMsg.icon)) {
            Glide.with(mContext).load(errMsg.icon).into(popTypeIcon)
        }
        errMsg.text?.bindTextView(popMsg)
        val toast = Toast(mContext)
        toast.view = popView
        // Anchored at the bottom and raised 108 dp, converted to pixels for the screen's density.
        toast.setGravity(Gravity.BOTTOM, 0, ViewUtils.dip2px(mContext, 108F))
        toast.duration = Toast.LENGTH_SHORT
        SystemUtils.showToast(toast)
    }
}
