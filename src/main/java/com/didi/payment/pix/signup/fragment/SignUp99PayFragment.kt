/*
 * Renders one sign-up form whose visible sections depend on an integer page type from the
 * arguments: 0 shows personal data (name, CPF, birthdate, email, terms), 1 shows only the address,
 * and 2 shows both. SignUp99PayVM supplies prefilled data, a loading flag, location problems and
 * zip code lookups as LiveData, which this fragment observes to fill inputs and switch between the
 * form and error pages. Every edit reruns the checks for the current page type, and submit stays
 * enabled only while they pass. Submitting sends the shown fields to the view model, and success
 * is passed on to the activity-scoped PixSignUpVM to pick the next scene. Leaving with entered
 * data first asks for confirmation.
 */
package com.didi.payment.pix.signup.fragment

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.didi.commoninterfacelib.permission.PermissionCallback
import com.didi.commoninterfacelib.permission.PermissionContext
import com.didi.commoninterfacelib.permission.PermissionUtil
import com.didi.global.globaluikit.drawer.LEGODrawer
import com.didi.payment.base.utils.TextHighlightUtil
import com.didi.payment.base.utils.WalletApolloUtil
import com.didi.payment.base.view.PayHomelandCityErrorView
import com.didi.payment.base.web.WebBrowserUtil
import com.didi.payment.base.widget.DoubleCheckOnClickListener
import com.didi.payment.commonsdk.ui.WBaseFragment
import com.didi.payment.commonsdk.ui.helper.LEGODialogBuilder
import com.didi.payment.commonsdk.utils.WRouter
import com.didi.payment.pix.net.response.AddressZipCodeResp
import com.didi.payment.pix.net.response.PixGetApplyInfoResp
import com.didi.payment.pix.signup.PixSignUpPageScene
import com.didi.payment.pix.signup.PixSignUpVM
import com.didi.payment.pix.signup.vm.PermissionData
import com.didi.payment.pix.signup.vm.SignUp99PayVM
import com.didi.payment.pix.utils.PixUT
import com.didi.payment.pix.utils.PixUtils
import com.didi.payment.pix.widget.PixInputView
import com.didi.sdk.util.ResourcesHelper
import com.didichuxing.omega.sdk.init.OmegaSDK
import com.quavaro.R

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Views are bound in onViewCreated and the view model is assigned there too, so vm may only be
 * used after that method has run.
 */
class SignUp99PayFragment : WBaseFragment<SignUp99PayVM>() {

    /**
     * Root of the form; hidden while the location error page is shown, and onBackPressed checks
     * its visibility before offering the leave dialog.
     */
    private lateinit var mContentView : ViewGroup

    private lateinit var mBackBtn : ImageView

    private lateinit var mMainTitleTv : TextView
    private lateinit var mSubTitleTv : TextView

    private lateinit var mTvAgeTitle : TextView

    private lateinit var mNameInput : PixInputView
    private lateinit var mCPFInput : PixInputView
    private lateinit var mEmailInput : PixInputView

    /**
     * Shows the formatted birthdate; its text, not mSelectDate, is what checkPrimaryKyc and
     * checkHasData test.
     */
    private var mDateTv : TextView? = null
    private var mTermCb : CheckBox? = null
    private var mTermTv : TextView? = null
    private var mActivityTv : TextView? = null
    private lateinit var mSubmitBtn : TextView

    private lateinit var mZipCodeInput : PixInputView
    private lateinit var mMotherNameInput : PixInputView
    private lateinit var mStreetInput : PixInputView
    private lateinit var mNumberInput : PixInputView
    private lateinit var mAddMoreInput : PixInputView
    private lateinit var mDistrictInput : PixInputView
    internal lateinit var mStateInput : PixInputView

    internal lateinit var mCityInput : PixInputView
    private lateinit var mTitleBar : View

    // Primary KYC
    private lateinit var mPrimaryKycLayout : View

    /**
     * Inflated into mErrorContentView the first time showErrorPage runs; later calls reuse that
     * view.
     */
    private var mErrorViewStub : ViewStub? = null
    /**
     * Null until the error stub is inflated; hideErrorPage and showData tolerate that.
     */
    private var mErrorContentView : View? = null

    /**
     * Activity-scoped model, used here only to move to the next scene after a successful submit.
     */
    private lateinit var pixSignUpVM:PixSignUpVM

    /**
     * Last prefilled data from the view model; gotoTermPage reads its terms URL, so the terms link
     * does nothing before it arrives.
     */
    private var mCPFInfo: PixGetApplyInfoResp.CPFInfo? = null
    /**
     * Chosen birthdate, set by the picker or by parsing the server's yyyy-MM-dd value; null means
     * none yet.
     */
    private var mSelectDate: Date? = null
    private var titlePrefix: String = ""
    /**
     * Built on the first tap of the date field and then reused; TimePickerLayoutListener reaches
     * it through the fragment.
     */
    var mTimePickerView: TimePickerView? = null
    /**
     * 0 personal data only, 1 address only, 2 both; any other value hides nothing, makes
     * checkDataValid return true and makes createAccount send nothing.
     */
    private var mPageType = 0

    /**
     * Non-null exactly while the zip watcher is attached; showData clears it so
     * updateZipCodeListener can attach it again.
     */
    private var mZipCodeTextWatcher : TextWatcher? = null

    private lateinit var mAddressLayout : View

    /**
     * Kept so the Stay button can dismiss the dialog it belongs to.
     */
    private var mBackDialog: LEGODrawer? = null


    companion object {
        private const val PARAM_TITLE_PREFIX = "param_title_prefix"
        private const val PARAM_PAGE_TYPE = "param_page_type"
        /**
         * Length of a masked CPF, 11 digits plus two dots and a dash, e.g. 123.456.789-01; it is
         * the input's max length and the minimum checkPrimaryKyc accepts.
         */
        private const val CPF_LENGTH = 14
        /**
         * A zip code of exactly 8 characters triggers the address lookup and is the minimum
         * checkAddress accepts.
         */
        private const val ZIP_CODE_LENGTH = 8

        private const val RESULT = "result"
        private const val STATE = "state"
        private const val CITY = "city"
        private const val TYPE = "type"

        private const val ROUTER_ADDRESS_LIST = "99OneTravel://one/wallet_address_list"

        /**
         * Packs the page type and title prefix into the arguments, which onCreate reads back
         * before any tracking runs.
         */
        fun newInstance(pageType: Int, titlePrefix: String): SignUp99PayFragment {
            val fragment = SignUp99PayFragment()
            val bundle = Bundle()
            bundle.putString(PARAM_TITLE_PREFIX, titlePrefix)
            bundle.putInt(PARAM_PAGE_TYPE, pageType)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments the prefix stays empty and the page type stays 0.
        arguments?.let {
            titlePrefix = it.getString(PARAM_TITLE_PREFIX, "")
            mPageType = it.getInt(PARAM_PAGE_TYPE)
        }

        // Runs after the arguments are read, since the tracking branches on mPageType.
        trackSignUp99PageShow()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pix_sign_up_99pay, container, false)
    }

    /**
     * Views are bound, hidden per page type and wired before the view models exist; the listeners
     * reach vm only on later user input, while subscribeUi needs vm assigned first.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView(view)
        updateView()
        initListener()

        initTermView()

        // Scoped to the activity, so it outlives this fragment and is the same instance anything
        // else gets from that activity.
        pixSignUpVM = ViewModelProvider(requireActivity()).get(PixSignUpVM::class.java)
        vm = ViewModelProvider(this).get(SignUp99PayVM::class.java)
        subscribeUi(vm)
    }

    override fun subscribeUi(viewModel: SignUp99PayVM) {

        // A null permission result means location is usable and the form is shown; otherwise the
        // error page says what is missing.
        viewModel.permissionData.observe(
            viewLifecycleOwner,
            Observer<PermissionData?> { permissionData ->
                if (permissionData == null) {
                    hideErrorPage()
                } else {
                    showErrorPage(permissionData)
                }
            })


        // Fills the form from loaded data; here and in the observers below a posted null fails at
        // the !! operator.
        viewModel.cpfinfo.observe(viewLifecycleOwner, Observer<PixGetApplyInfoResp.CPFInfo?> { showData(it!!)
        })

        viewModel.isLoading.observe(viewLifecycleOwner, Observer<Boolean?> { loading ->
            if (loading!!) {
                showLoading()
            } else {
                hideLoading()
            }
        })

        // Only true acts; false never removes the homeland city page again.
        viewModel.bShowHomelandCityErrorPage.observe(viewLifecycleOwner, Observer<Boolean?> { show ->
            if (show!!) {
                showHomelandCityErrorPage()
            }
        })
        viewModel.bFinishCreateAccount.observe(viewLifecycleOwner, Observer<Boolean?> { finish ->
            if (finish!!) {
                // The address-only page, when not opened from the KYC page, lets the step list
                // choose the next scene; every other case goes to ID type selection.
                if(1 == mPageType && !pixSignUpVM.srcFromKycPage) {
                    pixSignUpVM.updatePageSceneByStepList()
                } else{
                    pixSignUpVM.pageSceneLD.value = PixSignUpPageScene.CHOOSE_ID_TYPE
                }
            }
        })

        // Zip lookup results overwrite the address fields they contain.
        viewModel.addressInfo.observe(viewLifecycleOwner, Observer<AddressZipCodeResp.DataBean?> { addressResp -> updateAddress(addressResp!!) })

    }

    override fun getTitleBarView(): View {
        return mTitleBar
    }

    /**
     * Binds every view by id, then sets titles and each field's label, max length and input type;
     * mPageType must already be set because the titles depend on it.
     */
    private fun initView(rootView: View) {
        mContentView = rootView.findViewById(R.id.rl_wallet_account_apply_content)
        mBackBtn = rootView.findViewById(R.id.pix_toolbar_left_back_iv)
        mMainTitleTv = rootView.findViewById(R.id.wallet_account_appply_title_tv)
        mSubTitleTv = rootView.findViewById(R.id.wallet_account_appply_sub_title_tv)
        mTvAgeTitle = rootView.findViewById(R.id.wallet_account_appply_age_title)
        mNameInput = rootView.findViewById(R.id.wallet_account_appply_name_input)
        mCPFInput = rootView.findViewById(R.id.wallet_account_appply_cpf_input)
        mEmailInput =  rootView.findViewById(R.id.pix_sign_up_99_email)
        mDateTv = rootView.findViewById(R.id.wallet_account_appply_age_tv)
        mTermCb = rootView.findViewById(R.id.wallet_account_appply_term_cb)
        mTermTv = rootView.findViewById(R.id.wallet_account_appply_term_tv)
        mActivityTv = rootView.findViewById(R.id.wallet_account_activity_tv)
        mSubmitBtn = rootView.findViewById(R.id.wallet_account_appply_submit_btn)
        mTitleBar = rootView.findViewById(R.id.pix_toolbar)
        mErrorViewStub = rootView.findViewById(R.id.wallet_account_apply_vs)


        mMotherNameInput = rootView.findViewById(R.id.wallet_account_apply_mother_name)
        mZipCodeInput = rootView.findViewById(R.id.wallet_account_apply_zip_code_input)
        mStreetInput = rootView.findViewById(R.id.wallet_account_apply_street_input)
        mNumberInput = rootView.findViewById(R.id.wallet_account_apply_number_input)
        mAddMoreInput = rootView.findViewById(R.id.wallet_account_apply_more_input)
        mDistrictInput = rootView.findViewById(R.id.wallet_account_apply_district_input)
        mStateInput = rootView.findViewById(R.id.wallet_account_apply_state_input)
        mCityInput = rootView.findViewById(R.id.wallet_account_apply_city_input)

        mPrimaryKycLayout = rootView.findViewById(R.id.primary_kyc_layout)
        mAddressLayout = rootView.findViewById(R.id.fragment_pix_sign_up_address_layout)


        // Type 1 uses a fixed address title; other types prepend titlePrefix to the default title.
        var mainTitle = if(1 == mPageType){
            getString(R.string.GRider_Optimization_Enter_address_hPtF)
        } else {
            "$titlePrefix${getString(R.string.wallet_create_account_page_main_title)}"
        }

        mMainTitleTv.text = TextHighlightUtil.highlight(mainTitle,
            Color.parseColor("#000000"),
            Color.parseColor("#FF8040")
        )

        if(1 == mPageType){
            mSubTitleTv.text = getString(R.string.GRider_Optimization_The_central_bmMm)
        }

        // Stays disabled until updateSubmitBtn finds the data valid for the page type.
        mSubmitBtn.isEnabled = false

        mTvAgeTitle.text = TextHighlightUtil.highlight(
            getString(R.string.pix_create_account_page_input_age),
            Color.parseColor("#999999"),
            Color.parseColor("#FF0000")
        )

        mNameInput.initData(
            TextHighlightUtil.highlight(
                getString(R.string.pix_create_account_page_input_name),
                Color.parseColor("#999999"),
                Color.parseColor("#FF0000")
            ),
            120,
            InputType.TYPE_CLASS_TEXT
        )
        // Max length 14 leaves room for the separators CpfInputFilter inserts.
        mCPFInput.initData(
            TextHighlightUtil.highlight(
                getString(R.string.pix_create_account_page_input_cpf),
                Color.parseColor("#999999"),
                Color.parseColor("#FF0000")
            ),
            CPF_LENGTH,
            InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        )
        // The email label is plain, and in checkPrimaryKyc an empty email passes; only a non-empty
        // one must be well formed.
        mEmailInput.initData(
            getString(R.string.GRider_Registration_Enter_your_EMBB),
            120,
            InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        )
        OmegaSDK.trackEvent("gp_99pay_information_vew_sw")

        mMotherNameInput.initData(
            TextHighlightUtil.highlight(getString(R.string.GRider_Optimization_Mother_s_BoAq),
                Color.parseColor("#999999"),
                Color.parseColor("#FF0000")
            ),
            30,
            InputType.TYPE_CLASS_TEXT
        )
        // The max length is ZIP_CODE_LENGTH, so the lookup length can be reached and not
        // exceeded.
        mZipCodeInput.initData(
            TextHighlightUtil.highlight(getString(R.string.full_kyc_addr_zipcode),
                Color.parseColor("#999999"),
                Color.parseColor("#FF0000")
            ),
            ZIP_CODE_LENGTH,
            InputType.TYPE_CLASS_NUMBER
        )

        mStreetInput.initData(
            TextHighlightUtil.highlight(getString(R.string.full_kyc_addr_street),
                Color.parseColor("#999999"),
                Color.parseColor("#FF0000")
            ),
            100,
            InputType.TYPE_CLASS_TEXT
        )

        mNumberInput.initData(
            TextHighlightUtil.highlight(getString(R.string.full_kyc_addr_number),
                Color.parseColor("#999999"),
                Color.parseColor("#FF0000")
            ),
            20,
            InputType.TYPE_CLASS_NUMBER
        )

        mAddMoreInput.initData(
            TextHighlightUtil.highlight(getString(R.string.full_kyc_addr_complement),
                Color.parseColor("#999999"),
                Color.parseColor("#FF0000")
            ),
            30,
            InputType.TYPE_CLASS_TEXT
        )

        mDistrictInput.initData(
            TextHighlightUtil.highlight(getString(R.string.full_kyc_addr_district),
                Color.parseColor("#999999"),
                Color.parseColor("#FF0000")
            ),
            30,
            InputType.TYPE_CLASS_TEXT
        )

        mStateInput.initData(
            TextHighlightUtil.highlight(getString(R.string.full_kyc_addr_state),
                Color.parseColor("#999999"),
                Color.parseColor("#FF0000")
            ),
            200,
            InputType.TYPE_CLASS_TEXT
        )

        mCityInput.initData(
            TextHighlightUtil.highlight(getString(R.string.full_kyc_addr_city),
                Color.parseColor("#999999"),
                Color.parseColor("#FF0000")
            ),
            200,
            InputType.TYPE_CLASS_TEXT
        )
    }


    /**
     * Wires back, date and submit, plus one shared watcher that rechecks validity on the plain
     * text fields; number and complement are not watched, and checkAddress does not test them
     * either.
     */
    private fun initListener() {
        mBackBtn.setOnClickListener(View.OnClickListener { v: View? ->
            onBackPressed()
        })

        // Building the picker on first use makes its starting date reflect mSelectDate at that
        // moment.
        mDateTv!!.setOnClickListener(View.OnClickListener { v: View? ->
            if (mTimePickerView == null) {
                initTimePicker()
            }

            mTimePickerView!!.show()
        })

        // Submits first, then tracks the tap.
        mSubmitBtn.setOnClickListener(View.OnClickListener { v: View? ->
            createAccount()
            trackSignUp99PageBtnCk()
        })

        val editTextChangeListener: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateSubmitBtn()
            }
        }

        mCPFInput.addTextChangeListener(editTextChangeListener)
        mNameInput.addTextChangeListener(editTextChangeListener)
        mEmailInput.addTextChangeListener(editTextChangeListener)

        mTermCb!!.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                updateSubmitBtn()
            }
        })

        // Adds the mask separators while digits are typed; see CpfInputFilter.
        mCPFInput.setFilter(CpfInputFilter())

        // Attaches the zip watcher once; it also rechecks the submit button.
        updateZipCodeListener()

        mMotherNameInput.addTextChangeListener(editTextChangeListener)
        mStreetInput.addTextChangeListener(editTextChangeListener)
        mDistrictInput.addTextChangeListener(editTextChangeListener)
        mStateInput.addTextChangeListener(editTextChangeListener)
        mCityInput.addTextChangeListener(editTextChangeListener)

        // Tapping state or city only closes the keyboard; their text still feeds validity through
        // the shared watcher.
        mStateInput.setEditTextClickListener(StateEditClickListener(this))
        mCityInput.setEditTextClickListener(CityEditClickListener(this))

    }

    /**
     * Returns early when a watcher is already attached, so repeated calls never add a second one
     * or fire duplicate lookups.
     */
    private fun updateZipCodeListener(){
        if(mZipCodeTextWatcher != null){
            return
        }

         mZipCodeTextWatcher  = object : TextWatcher {
             override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

             override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

             override fun afterTextChanged(s: Editable?) {
                 // Looks up only at exactly 8 characters, e.g. typing the eighth digit of 12345678
                 // sends one request; shorter input sends none.
                 if(s != null && s.length == ZIP_CODE_LENGTH){
                     vm.requestAddress(s.toString())
                 }
                 updateSubmitBtn()
             }
         }

        mZipCodeInput.addTextChangeListener(mZipCodeTextWatcher!!)
    }

    /**
     * Hides the section a page type does not use; type 1 also hides the terms checkbox and text,
     * which its validation skips; type 2 keeps everything.
     */
    private fun updateView(){
        when(mPageType){
            0 -> {
                mAddressLayout.visibility = View.GONE
            }
            1 -> {
                mPrimaryKycLayout.visibility = View.GONE

                // 隐藏合同
                mTermCb!!.isVisible = false
                mTermTv!!.isVisible = false
            }
            2 -> {

            }
        }
    }

    /**
     * Prefills the form. The zip watcher is detached first and reattached at the end, so writing a
     * saved zip code cannot reach requestAddress and replace the saved address fields.
     */
    private fun showData(info: PixGetApplyInfoResp.CPFInfo) {
        mContentView.visibility = View.VISIBLE
        mErrorContentView?.visibility = View.GONE
        mZipCodeTextWatcher?.let {mZipCodeInput.removeTextChangeListener(it)}
        mZipCodeTextWatcher = null

        mCPFInfo = info

        // For non-address pages: a fixed subtitle when the new pay method list is enabled, else
        // the server subtitle if non-empty; type 1 keeps the subtitle set in initView.
        if (1 != mPageType){
            if(WalletApolloUtil.isNewPayMethodListEnable() && mPageType != 1){
                mSubTitleTv.text = ResourcesHelper.getString(context, R.string.GRider_Cognition_Submit_us_XGVv)
            } else if (!TextUtils.isEmpty(info.subTitle)) {
                mSubTitleTv.text = info.subTitle
            }
        }

        if (!TextUtils.isEmpty(info.name)) {
            mNameInput.setInputStr(info.name!!)
        }

        if (!TextUtils.isEmpty(info.taxId)) {
            fillCPFInput(info.taxId!!)
        }

        // Only null is skipped, so an empty email from the server still overwrites the field.
        if (info.email != null){
            mEmailInput.setInputStr(info.email!!)
        }

        // An unparseable birthdate is ignored, leaving the date text and mSelectDate as they were.
        if (!TextUtils.isEmpty(info.birthdate)) {
            val date = parseDateString(info.birthdate!!)
            if (date != null) {
                mSelectDate = date
                mDateTv!!.text = vm.getShowTime(mSelectDate!!)
            }
        }

        // The promotion link appears only when both text and URL are non-empty, and nothing here
        // hides it again.
        if (info.promotionRule != null && !TextUtils.isEmpty(info.promotionRule!!.text) && !TextUtils.isEmpty(info.promotionRule!!.url)) {
            mActivityTv!!.visibility = View.VISIBLE
            mActivityTv!!.text = info.promotionRule!!.text
            val url = info.promotionRule!!.url
            mActivityTv!!.setOnClickListener(View.OnClickListener { v: View? ->
                WebBrowserUtil.startInternalWebActivity(context, url, "")
            })
        }

        // Each saved address part is written only if present; absent parts keep what was typed.
        info.addressDetail?.zipCode?.let { mZipCodeInput.setInputStr(it) }
        info.addressDetail?.state?.let { mStateInput.setInputStr(it) }
        info.addressDetail?.city?.let { mCityInput.setInputStr(it) }
        info.addressDetail?.neighborhood?.let { mDistrictInput.setInputStr(it) }
        info.addressDetail?.streetName?.let { mStreetInput.setInputStr(it) }
        info.addressDetail?.number?.let { mNumberInput.setInputStr(it) }
        info.addressDetail?.complement?.let { mAddMoreInput.setInputStr(it) }

        info.motherName?.let { mMotherNameInput.setInputStr(it) }

        // Reattaches the watcher removed at the top of this method.
        updateZipCodeListener()

        // Prefilled values may already satisfy validation, so the button is rechecked.
        updateSubmitBtn()
    }


    /**
     * Offers the leave dialog only when something was entered, the form is visible and the
     * homeland city error is not covering it; otherwise the activity handles back.
     */
    private fun onBackPressed() {
        if(checkHasData() && mContentView.isVisible && !PayHomelandCityErrorView.isShown(mContentView)){
            showBackPressedDialog()
            return
        }

        activity?.onBackPressed()
    }

    /**
     * Date-only picker whose range runs from 23 February 1904 to the moment it is built, opening
     * on mSelectDate or on 1 January 1990.
     */
    private fun initTimePicker() {
        val selectedDate = Calendar.getInstance()
        // Calendar months are zero-based, so month 1 is February here and month 0 below is
        // January.
        selectedDate[1904, 1] = 23
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        if (mSelectDate != null) {
            endDate.time = mSelectDate
        } else {
            endDate[1990, 0] = 1
        }
        // setType keeps only the year, month and day wheels; labels are blanked and the custom
        // layout supplies its own confirm and cancel buttons.
        mTimePickerView = TimePickerBuilder(context, OnTimeSelectListener { date, v ->
            mSelectDate = date
            mDateTv!!.text = vm.getShowTime(date)
        })
            .setTimeSelectChangeListener(TimePickerSelectChangeListener)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .isDialog(true)
            .addOnCancelClickListener(View.OnClickListener { })
            .setItemVisibleCount(5)
            .setLineSpacingMultiplier(2.0f)
            .isAlphaGradient(true)
            .setDate(endDate)
            .setRangDate(selectedDate, startDate)
            .setLabel("", "", "", "", "", "")
            .setLayoutRes(R.layout.wallet_time_picker_layout,
                TimePickerLayoutListener(this)
            )
            .build()
        // Reshapes the picker dialog into a full-width sheet at the bottom, without padding or
        // window background, with a slide animation and a 0.2 dim.
        val dialog: Dialog? = mTimePickerView?.getDialog()
        if (dialog != null) {
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            mTimePickerView?.getDialogContainerLayout()?.setLayoutParams(params)
            val window = dialog.window
            if (window != null) {
                window.setWindowAnimations(R.style.picker_view_slide_anim)
                window.decorView.setPadding(0, 0, 0, 0)
                window.setGravity(Gravity.BOTTOM)
                window.setBackgroundDrawable(null)
                val params1 = window.attributes
                params1.width = ViewGroup.LayoutParams.MATCH_PARENT
                params1.height = ViewGroup.LayoutParams.WRAP_CONTENT
                window.setAttributes(params1)
                window.setDimAmount(0.2f)
            }

        }
    }

    /**
     * Swaps the form for the error view and sets it up in one of two states from the permission
     * data.
     */
    private fun showErrorPage(locationResultData: PermissionData) {
        if (mErrorContentView == null) {
            mErrorContentView = mErrorViewStub!!.inflate()
        }
        mContentView.visibility = View.GONE
        mErrorContentView!!.visibility = View.VISIBLE

        val tvErrorTitle = mErrorContentView!!.findViewById<TextView>(R.id.tv_account_apply_error_title)
        val llErrorRetry = mErrorContentView!!.findViewById<View>(R.id.ll_account_apply_retry)
        val tvErrorSetting = mErrorContentView!!.findViewById<TextView>(R.id.tv_account_apply_setting)
        // No city id yet: offer a retry that asks the view model for one more location.
        if (!locationResultData.hasGetCityId) {
            tvErrorTitle.setText(R.string.wallet_account_location_failed_title)
            llErrorRetry.visibility = View.VISIBLE
            tvErrorSetting.visibility = View.GONE
            llErrorRetry.setOnClickListener { v ->
                vm.requestLocationOnce()
            }
        } else {
            tvErrorTitle.setText(R.string.wallet_account_location_none_title)
            llErrorRetry.visibility = View.GONE
            tvErrorSetting.visibility = View.VISIBLE
            // Location itself is the issue: the settings button requests the permission if missing
            // and, if location services are off, opens system settings and finishes the activity;
            // both can run on one tap.
            tvErrorSetting.setOnClickListener { v ->
                if (!locationResultData.hasGranted) {
                    requestLocationPermission()
                }

                if (!locationResultData.hasLocEnable){
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    startActivity(intent)
                    this@SignUp99PayFragment.activity?.finish()
                }

            }
        }
    }

    private fun hideErrorPage() {
        if (mErrorContentView != null) {
            mErrorContentView!!.visibility = View.GONE
        }
        mContentView.visibility = View.VISIBLE
    }


    /**
     * Asks for fine location through PermissionUtil with the fragment cast to PermissionContext; a
     * full grant finishes the activity, a denial leaves the page as it is.
     */
    private fun requestLocationPermission() {
        PermissionUtil.checkAndRequestPermissions(this as PermissionContext,
            object : PermissionCallback {
                override fun isAllGranted(result: Boolean, deniedPermissions: Array<String>?) {
                    if(result){
                        this@SignUp99PayFragment.activity?.finish()
                    }
                }
            },
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            false
        )
    }

    private fun updateSubmitBtn() {
        mSubmitBtn.isEnabled = checkDataValid()
    }

    /**
     * Picks the checks by page type: 0 personal data, 1 address, 2 both, anything else always
     * valid.
     */
    private fun checkDataValid(): Boolean{
        when(mPageType){
            0 -> return checkPrimaryKyc()
            1 -> return checkAddress()
            2 -> return checkPrimaryKyc() && checkAddress()
            else -> return true
        }
    }

    /**
     * Returns false at the first failing rule: name, CPF and birthdate filled, terms accepted, CPF
     * fully masked and any email well formed.
     */
    private fun checkPrimaryKyc(): Boolean{
        if (TextUtils.isEmpty(mNameInput.getInputStr())) {
            return false
        }

        if(TextUtils.isEmpty(mCPFInput.getInputStr())){
            return false
        }

        if(!mTermCb!!.isChecked){
            return false
        }

        // Length 14 means a complete masked CPF; e.g. 123.456.789-0 has 13 and fails.
        if (mCPFInput.getInputStr().length < CPF_LENGTH) {
            return false
        }

        if (mDateTv!!.text.isEmpty()) {
            return false
        }

        // Email is optional: empty passes, non-empty must satisfy PixUtils.checkEmail.
        val mailAddress = mEmailInput.getInputStr()
        if (mailAddress.isNotEmpty() && !PixUtils.checkEmail(mailAddress)) {
            return false
        }

        return true
    }

    /**
     * Requires mother's name, zip, street, district, state and city; number and complement may
     * stay empty.
     */
    private fun checkAddress() : Boolean{
        if (TextUtils.isEmpty(mMotherNameInput.getInputStr())) {
            return false
        }
        if(TextUtils.isEmpty(mZipCodeInput.getInputStr())){
            return false
        }
        if(TextUtils.isEmpty(mStreetInput.getInputStr())){
            return false
        }
        if(TextUtils.isEmpty(mDistrictInput.getInputStr())){
            return false
        }
        if(TextUtils.isEmpty(mStateInput.getInputStr())){
            return false
        }
        if(TextUtils.isEmpty(mCityInput.getInputStr())){
            return false
        }
        // Also rejects a partial zip, e.g. 7 digits.
        if (mZipCodeInput.getInputStr().length < ZIP_CODE_LENGTH) {
            return false
        }
        return true
    }

    /**
     * Turns the terms sentence, from the highlight string to its end, into a link that tracks the
     * tap and opens the terms PDF.
     */
    private fun initTermView() {
        val content: String = getString(R.string.wallet_create_account_page_term_text)
        //需要高亮的文字
        val text: String = getString(R.string.wallet_create_account_page_term_high_light_text)
        val pixTermSpan = SpannableString(content)
        val termClick: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                OmegaSDK.trackEvent("gp_99pay_information_clause_ck")
                gotoTermPage()
            }

            // Overriding without calling super sets only the color, so the link is drawn without
            // an underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(R.color.wallet_color_FF6F26)
            }
        }

        // The highlight string must occur in the content; indexOf returns -1 otherwise and setSpan
        // rejects that start.
        pixTermSpan.setSpan(
            termClick,
            content.indexOf(text, 0, false),
            content.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        mTermTv!!.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight hides the background LinkMovementMethod draws on the tapped
        // link.
        mTermTv!!.highlightColor = resources.getColor(R.color.trans)
        mTermTv!!.text = pixTermSpan
    }

    /**
     * Does nothing until data with a terms URL has loaded, or while the fragment has no activity.
     */
    private fun gotoTermPage() {
        if (mCPFInfo?.termsUrl == null || activity == null){
            return
        }

        WRouter.gotoPDFPage(activity, mCPFInfo!!.termsUrl)
    }

    /**
     * 创建帐号
     */
    private fun createAccount() {
        // Sends only the fields the page type shows.
        when(mPageType){
            0 -> {
                // Strips the mask: dots become spaces, then dashes and spaces are removed, e.g.
                // 123.456.789-01 becomes 12345678901.
                val identityNumber = mCPFInput.getInputStr().replace('.', ' ')
                    .replace("-".toRegex(), "").replace(" ".toRegex(), "")
                vm.createAccount(mNameInput.getInputStr(), getUpLoadTime(), identityNumber, mEmailInput.getInputStr())
            }
            // Address values go as typed, including an empty number or complement.
            1 -> {
                vm.submitKycAddressInfo(
                    mMotherNameInput.getInputStr(),
                    mZipCodeInput.getInputStr(), mStreetInput.getInputStr(),
                    mNumberInput.getInputStr(), mAddMoreInput.getInputStr(),
                    mDistrictInput.getInputStr(), mStateInput.getInputStr(), mCityInput.getInputStr()
                )
            }
            // Sends both sets of fields in one request, with the CPF unmasked the same way.
            2 -> {
                val identityNumber = mCPFInput.getInputStr().replace('.', ' ')
                    .replace("-".toRegex(), "").replace(" ".toRegex(), "")
                vm.submitFullKycInfo(
                    mNameInput.getInputStr(), getUpLoadTime(),
                    identityNumber, mEmailInput.getInputStr(),
                    mMotherNameInput .getInputStr(),
                    mZipCodeInput.getInputStr(),
                    mStreetInput.getInputStr(), mNumberInput.getInputStr(),
                    mAddMoreInput.getInputStr(), mDistrictInput.getInputStr(),
                    mStateInput.getInputStr(), mCityInput.getInputStr()
                )
            }
        }
    }

    /**
     * Formats the birthdate as yyyy-MM-dd, the pattern parseDateString reads; no date gives an
     * empty string.
     */
    private fun getUpLoadTime(): String {
        if (mSelectDate == null) {
            return ""
        }

        return SimpleDateFormat("yyyy-MM-dd").format(mSelectDate)
    }

    /**
     * Confirm finishes the activity outright and Stay dismisses the dialog; without an activity
     * nothing is shown and mBackDialog becomes null.
     */
    private fun showBackPressedDialog() {
        mBackDialog = activity?.let {
            LEGODialogBuilder(it)
                .title(getString(R.string.GRider_Optimization_When_returned_UTln))
                .confirmAction(
                    getString(R.string.GRider_Optimization_Identify_Return_bpmX),
                    object : DoubleCheckOnClickListener(){
                        override fun doClick(v: View) {
                            activity?.finish()
                        }
                    })
                .negativeAction(getString(R.string.GRider_Optimization_Stay_on_EJlF),
                    object : DoubleCheckOnClickListener(){
                        override fun doClick(v: View) {
                            mBackDialog?.dismiss()
                        }
                    })
                .build(1)
                .show()
        }
    }

    /**
     * True if any field has text or the terms box is checked, by negating the condition that
     * everything is empty and unchecked.
     */
    private fun checkHasData(): Boolean {
        return !(TextUtils.isEmpty(mCPFInput.getInputStr()) && TextUtils.isEmpty(mDateTv!!.text)
                && TextUtils.isEmpty(mNameInput.getInputStr()) && !mTermCb!!.isChecked()
                && TextUtils.isEmpty(mEmailInput.getInputStr())
                && TextUtils.isEmpty(mMotherNameInput.getInputStr())
                && TextUtils.isEmpty(mZipCodeInput.getInputStr())
                && TextUtils.isEmpty(mStreetInput.getInputStr())
                && TextUtils.isEmpty(mNumberInput.getInputStr())
                && TextUtils.isEmpty(mAddMoreInput.getInputStr())
                && TextUtils.isEmpty(mDistrictInput.getInputStr())
                && TextUtils.isEmpty(mStateInput.getInputStr())
                && TextUtils.isEmpty(mCityInput.getInputStr()))
    }


    /**
     * Overlays the homeland city error on the content; onBackPressed checks for it to skip the
     * leave dialog.
     */
    fun showHomelandCityErrorPage() {
        PayHomelandCityErrorView.show(mContentView)
    }

    /**
     * Masks an 11-digit CPF from the server; any other length leaves the field untouched.
     */
    private fun fillCPFInput(s: String) {
        if (TextUtils.isEmpty(s)) {
            return
        }

        if (s.length != 11) {
            return
        }

        // Inserting from the right keeps the earlier indices valid: 12345678901 becomes
        // 123456789-01, then 123456.789-01, then 123.456.789-01.
        val sb = StringBuilder(s).apply {
            insert(9, '-')
            insert(6, '.')
            insert(3, '.')
        }

        val cpf = sb.toString()
        mCPFInput.setInputStr(cpf)
    }

    /**
     * Parses yyyy-MM-dd with the default locale and time zone; on a ParseException it prints the
     * trace and returns null.
     */
    private fun parseDateString(date: String): Date? {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        var dateTime: Date? = null
        try {
            dateTime = sdf.parse(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return dateTime
    }

    /**
     * Writes only non-null lookup values; zip code and mother's name are never touched, and
     * missing parts keep what was typed.
     */
    private fun updateAddress(addressResp: AddressZipCodeResp.DataBean) {
        addressResp.streetName?.let { mStreetInput.setInputStr(it) }
        addressResp.number?.let { mNumberInput.setInputStr(it) }
        addressResp.city?.let { mCityInput.setInputStr(it) }
        addressResp.complement?.let { mAddMoreInput.setInputStr(it) }
        addressResp.state?.let { mStateInput.setInputStr(it) }
        addressResp.neighborhood?.let { mDistrictInput.setInputStr(it) }
    }

    /**
     * Always tracks the page show; the address-only page also tracks the inbound source from the
     * activity intent, 2 when the extra is absent.
     */
    private fun trackSignUp99PageShow(){
        PixUT.trackPixSignUp99PageShow()

        if(1 == mPageType){
            activity?.intent?.let { intent ->
                val inboundSource = intent.getIntExtra("full_kyc_address_inbound_source", 2)
                PixUT.trackFullKycAddressFormSm(inboundSource)
            }
        }
    }

    /**
     * Mirrors trackSignUp99PageShow for the submit tap, with the same inbound source default.
     */
    private fun trackSignUp99PageBtnCk(){
        PixUT.trackPixSignUp99PageBtnCk()
        if(1 == mPageType){
            activity?.intent?.let { intent ->
                val inboundSource = intent.getIntExtra("full_kyc_address_inbound_source", 2)
                PixUT.trackFullKycAddressFormCk(inboundSource)
            }
        }
    }

    /**
     * Hides the soft keyboard for whichever view holds focus; with no focused view nothing
     * happens.
     */
    internal fun closeKeyboard() {
        val view = activity?.currentFocus
        if (view != null) {
            val imm =
                activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Inserts the separators of the CPF mask (000.000.000-00) while typing.
     */
    private class CpfInputFilter : InputFilter {
        /**
         * Called on each edit; returning null keeps the typed text, while a returned string
         * replaces it.
         */
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // Deletions arrive with an empty source and pass unchanged, so separators are not
            // removed automatically.
            if (source.isNullOrEmpty()) {
                return null
            }
            // Chooses by current length, e.g. 123 plus 4 gives 123.4, 123.456 plus 7 gives
            // 123.456.7, and 123.456.789 plus 0 gives 123.456.789-0.
            return when (dest?.length ?: 0) {
                3, 7 -> ".$source"
                11 -> "-$source"
                else -> null
            }
        }
    }

    /**
     * Forwards taps on the state field to closeKeyboard; CityEditClickListener does the same for
     * city.
     */
    private class StateEditClickListener(private val fragment: SignUp99PayFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            fragment.closeKeyboard()
        }
    }

    private class CityEditClickListener(private val fragment: SignUp99PayFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            fragment.closeKeyboard()
        }
    }

    /**
     * Ignores wheel movement, so only the confirm path stores a date.
     */
    private object TimePickerSelectChangeListener : OnTimeSelectChangeListener {
        override fun onTimeSelectChanged(date: Date?) {
        }
    }

    /**
     * Wires the confirm and cancel buttons of the custom picker layout.
     */
    private class TimePickerLayoutListener(private val fragment: SignUp99PayFragment) : CustomListener {
        /**
         * Confirm calls returnData before dismiss so the OnTimeSelectListener from initTimePicker
         * can store the date and update the date text; cancel only dismisses.
         */
        override fun customLayout(v: View?) {
            v?.findViewById<View>(R.id.btnSubmit)?.setOnClickListener {
                fragment.mTimePickerView?.returnData()
                fragment.mTimePickerView?.dismiss()
            }
            v?.findViewById<View>(R.id.btnCancel)?.setOnClickListener {
                fragment.mTimePickerView?.dismiss()
            }
        }
    }

}
