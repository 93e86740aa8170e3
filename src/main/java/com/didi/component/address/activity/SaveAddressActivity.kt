/*
 * Lets the user save the current trip destination as home, work or a named favourite place, then
 * finishes with a short toast. onCreate reads the destination from FormStore and the city id from
 * the launching intent, converts the destination into the two request models, and wires up the
 * title bar, the three place buttons, the alias field, the save button and the clear icon. mPlace
 * is the shared state: the place buttons set it, and the save button branches on it to call
 * setCommonAddress or updateFavoritePlace. While a request runs, isAllBtnClickable(false) blocks
 * further taps, and each callback restores them. Leaving by back or close always returns the city
 * id through onBackPressed.
 */
package com.didi.component.address.activity

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.content.Context
import android.content.Intent

import androidx.appcompat.widget.AppCompatTextView

import com.didi.autotracker.AutoTrackHelper
import com.didi.component.address.helper.CommonAddressSaved
import com.didi.component.address.view.FixTextEditText
import com.didi.component.business.data.form.FormStore
import com.didi.component.business.util.BusinessDataUtil
import com.didi.component.business.util.CarOrderHelper
import com.didi.component.business.util.GlobalOmegaUtils
import com.didi.component.common.util.AddressUtil
import com.didi.component.common.util.GLog
import com.didi.component.core.event.BaseEventPublisher
import com.didi.global.loading.app.AbsLoadingActivity
import com.didi.safetoolkit.util.statuslightning.StatusBarLightingCompat
import com.didi.sdk.address.address.entity.Address
import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.util.AppUtils
import com.didi.sdk.util.ResourcesHelper
import com.didi.sdk.util.ToastHelper
import com.didi.sdk.view.dialog.AlertController
import com.didi.sdk.view.dialog.AlertDialogFragment
import com.didi.sdk.webview.WebTitleBar
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.PoiBizType
import com.sdk.poibase.model.HttpResultBase
import com.sdk.poibase.model.IHttpListener
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.common.RpcCommonPoi
import com.quavaro.R

import java.io.IOException
import java.util.HashMap

class SaveAddressActivity : AbsLoadingActivity() {
    /**
     * Selected place kind: "home", "work" or "other". It starts empty until a place button is
     * tapped, and the save button's when branches on it.
     */
    private var mPlace: String = ""
    /**
     * City id from the "city_id" intent extra, or -1 when absent. Both save methods treat -1 as
     * unknown and fall back to CommonAddressSaved.getCityId().
     */
    private var mCityId: Int = -1
    /**
     * Request model for home and work saves, rebuilt from the destination in onCreate.
     * setCommonAddress sets its city id before sending.
     */
    private var mRpcPoi: RpcPoi = RpcPoi()
    /**
     * Request model for named places, rebuilt in onCreate. updateFavoritePlace fills in the alias
     * and city id before sending.
     */
    private var mRpcCommonPoi: RpcCommonPoi = RpcCommonPoi()

    private val mIPoiBaseApi by lazy { PoiBaseApiFactory.createDidiApi(this, PoiBizType.TYPE_GLOBAL) }

    /**
     * Product id of the current order when one exists, otherwise the app-wide product id converted
     * with toInt(). It is computed once, on first use in onCreate, and reused by every request
     * built here.
     */
    private val productId by lazy {
        val order = CarOrderHelper.getOrder()
        return@lazy if (order != null) order.productid else BusinessDataUtil.getProductId().toInt()
    }

    /**
     * One listener shared by the title bar's back and close buttons. It routes through
     * onBackPressed so the result intent is always set. isAllBtnClickable attaches it and detaches
     * it again.
     */
    private val mCloseListener by lazy {
        object : View.OnClickListener {
            override fun onClick(v: View) {
                AutoTrackHelper.trackViewOnClick(v)
                onBackPressed()
            }
        }
    }

    /**
     * Computed once and used to choose between the two sets of colours and drawables (plain and
     * _br) for selected states.
     */
    private val isGlobal by lazy {
        AppUtils.isGlobalApp(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so it acts before the base activity sets itself up.
        SystemUtils.hookOnlyFullscreenOpaque(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.global_address_save_activity)
        // A failure in status bar styling is only logged, and the screen still opens.
        try {
            StatusBarLightingCompat.setStatusBarBgLightning(this, true)
        } catch (e: Exception) {
            GLog.e("SaveAddressActivity", "StatusBarLightingCompat.setStatusBarBgLightning", e)
        }
        val address = FormStore.getInstance().endAddress
        // A null intent and a missing extra both give -1.
        mCityId = intent?.getIntExtra("city_id", -1) ?: -1
        val param = AddressUtil.createSugPageAddressParam(this, -1, address, productId)
        // mCityId is still -1 after this line, so the save methods later fall back to
        // CommonAddressSaved.getCityId().
        if (mCityId == -1) CommonAddressSaved.parseTargetCityId(this, param)
        mRpcPoi = CommonAddressSaved.convertAddressToRpcPoi(address)
        mRpcCommonPoi = CommonAddressSaved.convertAddressToRpcCommonPoi(address)
        initTitleBar()
        initAddressEtv()
        initPlaceBtn()
        initSaveBtn()
        initFixedEditTv()
        initClearBtn()
        GlobalOmegaUtils.trackEvent("gp_saveplace_view_sw")
    }

    /**
     * Returns the title view to the AbsLoadingActivity base class when it asks for a fallback
     * view.
     */
    override fun getFallbackView(): View? = findViewById(R.id.saved_address_title_view)

    /**
     * Each line looks the title bar up again, and the safe calls skip any line whose view is
     * missing. Only the back button is shown, and it closes the screen through mCloseListener.
     */
    private fun initTitleBar() {
        findViewById<WebTitleBar>(R.id.center_title_bar)?.middleTv?.typeface = Typeface.DEFAULT_BOLD
        findViewById<WebTitleBar>(R.id.center_title_bar)?.middleTv?.textSize = 21f
        findViewById<WebTitleBar>(R.id.center_title_bar)?.setCloseBtnVisibility(View.GONE)
        findViewById<WebTitleBar>(R.id.center_title_bar)?.setMoreBtnVisibility(View.GONE)
        findViewById<WebTitleBar>(R.id.center_title_bar)?.setBackBtnVisibility(View.VISIBLE)
        val title = ResourcesHelper.getString(this, R.string.global_address_favourite_places)
        findViewById<WebTitleBar>(R.id.center_title_bar)?.setTitle(title)
        findViewById<WebTitleBar>(R.id.center_title_bar)?.setOnBackClickListener(mCloseListener)
    }

    private fun initAddressEtv() {
        // Shows the destination text passed in as the "end_address" extra.
        findViewById<EditText>(R.id.global_address_etv)?.setText(intent?.getStringExtra("end_address"))
    }

    /**
     * Home and work can be saved at once, so they enable save and hide the alias field and
     * keyboard. "Other" shows the alias field and keyboard, and leaves the save state to
     * changPlaceBtnState, which enables save only if an alias is already typed.
     */
    private fun initPlaceBtn() {
        findViewById<RelativeLayout>(R.id.global_address_home_bt)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AutoTrackHelper.trackViewOnClick(v)
                // changPlaceBtnState sets the save state from the alias length, so the
                // changeSaveBtnState(true) that follows must come after it to win.
                changPlaceBtnState("home")
                changeSaveBtnState(true)
                mPlace = "home"
                findViewById<FixTextEditText>(R.id.global_address_etv_fixed)?.visibility = View.INVISIBLE
                requireInput(false)
            }
        })
        findViewById<RelativeLayout>(R.id.global_address_work_bt)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AutoTrackHelper.trackViewOnClick(v)
                changPlaceBtnState("work")
                changeSaveBtnState(true)
                mPlace = "work"
                findViewById<FixTextEditText>(R.id.global_address_etv_fixed)?.visibility = View.INVISIBLE
                requireInput(false)
            }
        })
        findViewById<RelativeLayout>(R.id.global_address_other_bt)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AutoTrackHelper.trackViewOnClick(v)
                changPlaceBtnState("other")
                mPlace = "other"
                findViewById<FixTextEditText>(R.id.global_address_etv_fixed)?.visibility = View.VISIBLE
                requireInput(true)
            }
        })
    }

    /**
     * Sets up the alias field used for "other". It starts invisible until the "other" button is
     * tapped.
     */
    private fun initFixedEditTv() {
        findViewById<FixTextEditText>(R.id.global_address_etv_fixed)?.setFixText(ResourcesHelper.getString(this, R.string.global_address_save_place_name))
        val filters = arrayOfNulls<InputFilter>(1)
        // Caps the alias at 25 characters: pasting 30 characters keeps the first 25.
        filters[0] = InputFilter.LengthFilter(25)
        findViewById<FixTextEditText>(R.id.global_address_etv_fixed)?.setFilters(filters)
        findViewById<FixTextEditText>(R.id.global_address_etv_fixed)?.addTextChangedListener(object : TextWatcher {
            // Keeps the save button and the clear icon in step with the alias. Typing "Gym"
            // enables save and shows the icon, and clearing it to empty disables save and hides
            // the icon again.
            override fun afterTextChanged(s: Editable?) {
                changeSaveBtnState(!TextUtils.isEmpty(s))
                findViewById<ImageView>(R.id.global_address_edit_delete)?.visibility = if (!TextUtils.isEmpty(s)) View.VISIBLE else View.GONE
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                           after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int,
                                       count: Int) {
            }
        })
        findViewById<FixTextEditText>(R.id.global_address_etv_fixed)?.visibility = View.INVISIBLE
    }

    /**
     * Save starts disabled until a place is picked, or until an alias is typed for "other".
     */
    private fun initSaveBtn() {
        findViewById<Button>(R.id.global_address_save_btn)?.isEnabled = false
        findViewById<Button>(R.id.global_address_save_btn)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AutoTrackHelper.trackViewOnClick(v)
                // Locks all buttons before the request so a second tap can't send a duplicate. The
                // response callbacks unlock them.
                isAllBtnClickable(false)
                // 3 = home, 4 = work, 5 = named favourite place
                when (mPlace) {
                    "home" -> setCommonAddress(FormStore.getInstance().endAddress, 3)
                    "work" -> setCommonAddress(FormStore.getInstance().endAddress, 4)
                    else -> updateFavoritePlace(FormStore.getInstance().endAddress, 5, findViewById<FixTextEditText>(R.id.global_address_etv_fixed)?.text?.toString()
                            ?: "")
                }
                // Reports which kind of place was saved. The event fires right after the request
                // starts, before any response arrives.
                val params: MutableMap<String, Any> = HashMap()
                params.put("type", mPlace)
                GlobalOmegaUtils.trackEvent("gp_saveplace_save_btn_ck", params)
            }
        })
    }

    /**
     * Enabled shows the variant-specific drawable and text colour. Disabled shows the grey
     * drawable and grey text. Both set isEnabled too, so the look and the clickability never
     * differ.
     */
    private fun changeSaveBtnState(isEnabled: Boolean) {
        if (findViewById<Button>(R.id.global_address_save_btn) != null) {
            findViewById<Button>(R.id.global_address_save_btn).setBackground(ResourcesHelper.getDrawable(findViewById<Button>(R.id.global_address_save_btn)?.context, if (isEnabled) getSaveBtnResource() else R.drawable.global_address_save_btn_unnor_bg))
        }
        findViewById<Button>(R.id.global_address_save_btn)?.setTextColor(if (isEnabled) getTextColor() else ResourcesHelper.getColor(findViewById<Button>(R.id.global_address_save_btn)?.context, R.color.g_color_CCCCCC))
        findViewById<Button>(R.id.global_address_save_btn)?.isEnabled = isEnabled

    }

    /**
     * Resets all three buttons to grey, then highlights only the one matching place. An unknown
     * value leaves all three grey.
     */
    private fun changPlaceBtnState(place: String) {
        mPlace = place
        resetPlaceBtnState()
        // Save is enabled only if the alias field has text. For example, picking "other" with an
        // empty alias gives length 0, so save stays disabled.
        changeSaveBtnState((findViewById<FixTextEditText>(R.id.global_address_etv_fixed)?.text?.length ?: 0) > 0)
        when (mPlace) {
            "home" -> {
                findViewById<RelativeLayout>(R.id.global_address_home_bt)?.setBackgroundResource(getPlaceBtnResource())
                findViewById<AppCompatTextView>(R.id.global_address_home_tv)?.setTextColor(getTextColor())
                findViewById<ImageView>(R.id.global_address_home_imv)?.setImageResource(if (isGlobal) R.drawable.global_address_home_selected else R.drawable.global_address_home_selected_br)
            }
            "work" -> {
                findViewById<RelativeLayout>(R.id.global_address_work_bt)?.setBackgroundResource(getPlaceBtnResource())
                findViewById<AppCompatTextView>(R.id.global_address_work_tv)?.setTextColor(getTextColor())
                findViewById<ImageView>(R.id.global_address_work_imv)?.setImageResource(if (isGlobal) R.drawable.global_address_work_selected else R.drawable.global_address_work_selected_br)

            }
            "other" -> {
                findViewById<RelativeLayout>(R.id.global_address_other_bt)?.setBackgroundResource(getPlaceBtnResource())
                findViewById<AppCompatTextView>(R.id.global_address_other_tv)?.setTextColor(getTextColor())
                findViewById<ImageView>(R.id.global_address_other_imv)?.setImageResource(if (isGlobal) R.drawable.global_address_other_selected else R.drawable.global_address_other_selected_br)
            }
        }
    }

    /**
     * Restores the unselected background, grey label and plain icon on every place button, so only
     * one button shows as selected after changPlaceBtnState.
     */
    private fun resetPlaceBtnState() {
        val grayColor = ResourcesHelper.getColor(this, R.color.g_color_CCCCCC)
        findViewById<RelativeLayout>(R.id.global_address_home_bt)?.setBackgroundResource(R.drawable.global_address_btn_bg)
        findViewById<AppCompatTextView>(R.id.global_address_home_tv)?.setTextColor(grayColor)
        findViewById<ImageView>(R.id.global_address_home_imv)?.setImageResource(R.drawable.global_address_home)

        findViewById<RelativeLayout>(R.id.global_address_work_bt)?.setBackgroundResource(R.drawable.global_address_btn_bg)
        findViewById<AppCompatTextView>(R.id.global_address_work_tv)?.setTextColor(grayColor)
        findViewById<ImageView>(R.id.global_address_work_imv)?.setImageResource(R.drawable.global_address_work)

        findViewById<RelativeLayout>(R.id.global_address_other_bt)?.setBackgroundResource(R.drawable.global_address_btn_bg)
        findViewById<AppCompatTextView>(R.id.global_address_other_tv)?.setTextColor(grayColor)
        findViewById<ImageView>(R.id.global_address_other_imv)?.setImageResource(R.drawable.global_address_other)
    }

    /**
     * Sends a home or work address. The address type given sets the request param, and the city id
     * is set on mRpcPoi just before the call.
     */
    private fun setCommonAddress(address: Address, addressType: Int) {
        val addressParam = AddressUtil.createSugPageAddressParam(this, addressType, address, productId)
        mRpcPoi.base_info.city_id = if (mCityId == -1) CommonAddressSaved.getCityId() else mCityId

        showMaskLayerLoading()
        mIPoiBaseApi.updateCommonAddress(addressParam, mRpcPoi, object : IHttpListener<HttpResultBase?> {
            override fun onSuccess(result: HttpResultBase?) {
                hideLoading()
                changeSaveBtnState(true)
                // Only errno 0 counts as success. A null result or any other errno shows the
                // parsed server message and keeps the screen open for another try.
                if (result != null && result.errno == 0) {
                    toast()
                    // Publishes the event before finish so it goes out while this activity is
                    // still alive.
                    publish()
                    finish()
                } else {
                    toast(CommonAddressSaved.parseErrorMsg(result?.errmsg ?: ""))
                }
                // Runs after both success and error results, restoring the taps that the save
                // click blocked.
                isAllBtnClickable(true)
            }

            // A transport failure shows a dialog instead of a toast and leaves the screen open.
            override fun onFail(e: IOException?) {
                hideLoading()
                changeSaveBtnState(true)
                showErrorDialog(ResourcesHelper.getString(this@SaveAddressActivity, R.string.df_no_net_connected_toast))
                isAllBtnClickable(true)
            }
        })
    }

    /**
     * Sends a named place. Unlike setCommonAddress, it also greys the save button while the
     * request is pending. The callbacks re-enable it and the other controls.
     */
    private fun updateFavoritePlace(address: Address, addressType: Int, aliasName: String) {
        val addressParam = AddressUtil.createSugPageAddressParam(this, addressType, address, productId)
        // The alias goes into the shared mRpcCommonPoi, so each save overwrites the previous alias
        // and city id.
        mRpcCommonPoi.aliasName = aliasName
        mRpcCommonPoi.cityId = if (mCityId == -1) CommonAddressSaved.getCityId() else mCityId

        showMaskLayerLoading()
        changeSaveBtnState(false)
        mIPoiBaseApi.updateFavoritePlace(addressParam, mRpcCommonPoi, true, object : IHttpListener<HttpResultBase?> {
            override fun onSuccess(result: HttpResultBase?) {
                hideLoading()
                changeSaveBtnState(true)
                if (result != null && result.errno == 0) {
                    toast()
                    publish()
                    finish()
                } else {
                    toast(CommonAddressSaved.parseErrorMsg(result?.errmsg ?: ""))
                }
                isAllBtnClickable(true)
            }

            override fun onFail(e: IOException?) {
                hideLoading()
                changeSaveBtnState(true)
                showErrorDialog(ResourcesHelper.getString(this@SaveAddressActivity, R.string.df_no_net_connected_toast))
                isAllBtnClickable(true)
            }
        })
    }

    private fun publish() {
        // Tells listeners on the "save_address_card_is_show" event that the value is now false,
        // right before this screen finishes.
        BaseEventPublisher.getPublisher().publish("save_address_card_is_show", false)
    }

    /**
     * Builds an info dialog that the user can't cancel and that has no close button, with one OK
     * button, shown through the support fragment manager.
     */
    private fun showErrorDialog(msg: String) {
        val builder: AlertDialogFragment.Builder = AlertDialogFragment.Builder(this)
        builder.setCancelable(false)
        builder.setCloseVisible(false)
        builder.setSupprtMullineTitle(true)
        builder.setIcon(AlertController.IconType.INFO)
        builder.setMessage(msg)
        builder.setPositiveButton(ResourcesHelper.getString(this, R.string.global_address_save_dialog_ok))
        builder.setPositiveButtonDefault()
        builder.create()?.show(supportFragmentManager, null)
    }

    /**
     * With no message it shows the "saved" toast with its icon. Any message is shown as an error
     * toast with the error icon.
     */
    private fun toast(msg: String = "") {
        if (TextUtils.isEmpty(msg)) ToastHelper.showShortInfo(this, ResourcesHelper.getString(this, R.string.global_address_saved), R.drawable.global_address_saved_icon)
        else ToastHelper.showShortInfo(this, msg, R.drawable.global_toast_error)
    }

    /**
     * The icon starts hidden. Tapping it empties the alias, which triggers the text watcher to
     * hide the icon and disable save again.
     */
    private fun initClearBtn() {
        findViewById<ImageView>(R.id.global_address_edit_delete)?.visibility = View.GONE
        findViewById<ImageView>(R.id.global_address_edit_delete)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AutoTrackHelper.trackViewOnClick(v)
                findViewById<FixTextEditText>(R.id.global_address_etv_fixed)?.setText("")
            }
        })
    }

    /**
     * The close and back listeners are swapped. Passing null detaches them while a request runs.
     */
    private fun isAllBtnClickable(isClickable: Boolean) {
        findViewById<WebTitleBar>(R.id.center_title_bar)?.setOnCloseClickListener(if (isClickable) mCloseListener else null)
        findViewById<WebTitleBar>(R.id.center_title_bar)?.setOnBackClickListener(if (isClickable) mCloseListener else null)
        findViewById<RelativeLayout>(R.id.global_address_home_bt)?.isClickable = isClickable
        findViewById<RelativeLayout>(R.id.global_address_work_bt)?.isClickable = isClickable
        findViewById<RelativeLayout>(R.id.global_address_other_bt)?.isClickable = isClickable
        findViewById<Button>(R.id.global_address_save_btn)?.isClickable = isClickable
    }

    /**
     * Puts the city id from CommonAddressSaved in the result under result code 100 before super
     * runs, so the caller receives it. Both the system back key and the title bar buttons come
     * through here.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("city_id", CommonAddressSaved.getCityId())
        setResult(100, intent)
        super.onBackPressed()
    }

    /**
     * True focuses the alias field and opens the keyboard for it. False hides the keyboard using
     * the window's decor view token, whichever view had focus.
     */
    private fun requireInput(isShow: Boolean) {
        val im = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        if (isShow) {
            findViewById<FixTextEditText>(R.id.global_address_etv_fixed)?.isFocusable = true
            findViewById<FixTextEditText>(R.id.global_address_etv_fixed)?.requestFocus()
            im?.showSoftInput(findViewById<FixTextEditText>(R.id.global_address_etv_fixed), 0)
        } else {
            im?.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        }
    }

    /**
     * These three helpers pick the selected-state colour or drawable for the current variant,
     * chosen by isGlobal. They are shared by the place buttons and the save button.
     */
    private fun getTextColor() = if (isGlobal) -0x1 else ResourcesHelper.getColor(this, R.color.color_000000)
    private fun getPlaceBtnResource() = if (isGlobal) R.drawable.global_address_btn_selected_bg else R.drawable.global_address_btn_selected_bg_br
    private fun getSaveBtnResource() = if (isGlobal) R.drawable.global_address_save_btn_nor_bg else R.drawable.global_address_save_btn_nor_bg_br
}
