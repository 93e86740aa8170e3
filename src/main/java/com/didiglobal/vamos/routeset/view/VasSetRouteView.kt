/*
 * Builds the route form from one layout: a name field, start and end address labels, a save button
 * and a loading indicator. Typing updates the clear icon, a length warning and whether save is
 * enabled, and clicks are forwarded to the presenter. Save is enabled only when the name and both
 * address labels are non-empty. That check reruns on each text change and whenever addresses are
 * set.
 */
package com.didiglobal.vamos.routeset.view

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.didi.component.core.ComponentParams
import com.didi.sdk.util.UiThreadHandler
import com.didi.sdk.util.Utils
import com.didi.unifylogin.utils.KeyboardHelper
import com.didiglobal.kotlinext.gone
import com.didiglobal.kotlinext.singleClick
import com.didiglobal.kotlinext.visible
import com.didiglobal.vamos.routeset.presenter.VasSetRoutePresenter
import com.quavaro.R

class VasSetRouteView(params: ComponentParams, container: ViewGroup) : IVasSetRouteView {

    /**
     * Set by setPresenter. Every click handler below uses it, so it must be set before any click,
     * or the lateinit access throws.
     */
    private lateinit var presenter: VasSetRoutePresenter
    private val mContext = params.activity
    private val mRootView: View = LayoutInflater.from(mContext).inflate(R.layout.vas_set_route_main, container, false)

    private val ivBack: ImageView
    private val etName: EditText
    private val ivNameClear: ImageView
    private val tvWarn: TextView
    private val tvStart: TextView
    private val tvEnd: TextView
    private val btnSave: TextView
    private val loadingView: View

    companion object {
        /**
         * Longest name kept; typing past it shows the warning and trims the input.
         */
        private const val NAME_MAX_LENGTH = 20
    }


    init {
        ivBack = mRootView.findViewById(R.id.iv_left_back)
        etName = mRootView.findViewById(R.id.et_name)
        ivNameClear = mRootView.findViewById(R.id.iv_name_clear)
        tvWarn = mRootView.findViewById(R.id.tv_warn)
        tvStart = mRootView.findViewById(R.id.tv_start)
        tvEnd = mRootView.findViewById(R.id.tv_end)
        btnSave = mRootView.findViewById(R.id.btn_save)
        loadingView = mRootView.findViewById(R.id.dot_loading_view)

        etName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                changeSaveBtnStatus()
                // The clear icon shows only while the field has text.
                ivNameClear.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                if (s != null) {
                    // At 21 characters the warning shows and one character before the cursor is
                    // removed, bringing the name back to 20. At exactly 20 neither branch runs, so
                    // the warning stays visible until the text drops below 20.
                    if (s.length > NAME_MAX_LENGTH) {
                        // Over the limit: show the warning and drop the character just typed
                        tvWarn.visible()
                        val selectionStart = etName.selectionStart
                        s.delete(selectionStart - 1, etName.selectionEnd)
                        etName.setTextKeepState(s)
                    } else if (s.length < NAME_MAX_LENGTH) {
                        tvWarn.gone()
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        ivBack.singleClick {
            presenter.close2Back()
        }
        ivNameClear.singleClick {
            // Clearing fires the text watcher, which hides this icon and disables save.
            etName.setText("")
        }

        // Both labels open the same suggestion flow through gotoSug.
        tvStart.singleClick {
            presenter.gotoSug()
        }
        tvEnd.singleClick {
            presenter.gotoSug()
        }
        btnSave.singleClick {
            // Drops the click when Utils.isFastDoubleClick reports a rapid repeat, in addition to
            // singleClick.
            if (Utils.isFastDoubleClick()) return@singleClick
            presenter.saveRoute(etName.text.toString())
        }

        // After 200 ms the root view takes focus and the keyboard opens for the name field.
        UiThreadHandler.postDelayed({
            view.requestFocus()
            KeyboardHelper.showInputMethod(mContext, etName)
        }, 200)
    }

    override fun getView(): View = mRootView

    override fun setPresenter(presenter: VasSetRoutePresenter) {
        this.presenter = presenter
    }

    override fun setAddressData(startName: String, endName: String) {
        tvStart.text = startName
        tvEnd.text = endName
        // Rechecks save after setting the labels, since a name may already be typed.
        changeSaveBtnStatus()
    }

    override fun showLoading() {
        // Empties the button label so only the loading indicator shows; hideLoading restores the
        // save text.
        btnSave.text = ""
        loadingView.visible()
    }

    override fun hideLoading() {
        btnSave.text = mContext.getString(R.string.global_sug_save)
        loadingView.gone()
    }

    private fun changeSaveBtnStatus() {
        // Enabled only when all three texts are non-empty.
        btnSave.isEnabled = !etName.text.isNullOrEmpty() && !tvStart.text.isNullOrEmpty() && !tvEnd.text.isNullOrEmpty()
    }
}
