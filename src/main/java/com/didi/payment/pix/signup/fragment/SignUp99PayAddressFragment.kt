/*
 * Shows an address form with zip code, street, number and an optional extra line, and recomputes
 * whether the submit button is enabled after each zip or street edit. Once the zip field reaches
 * ZIP_CODE_LENGTH characters, the fragment-scoped view model is asked to look up that zip. Its
 * addressInfo LiveData then fills the street and number fields through updateAddress. The back
 * arrow shows a confirmation dialog while the form holds data. Otherwise it hands back navigation
 * to the activity. Views must be bound before listeners and the view model are wired, which
 * onViewCreated does in that order.
 */
package com.didi.payment.pix.signup.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.didi.payment.base.utils.TextHighlightUtil
import com.didi.payment.base.view.PayHomelandCityErrorView
import com.didi.payment.commonsdk.fragment.BackInfoHintDialogFragment
import com.didi.payment.commonsdk.ui.WBaseFragment
import com.didi.payment.pix.net.response.AddressZipCodeResp
import com.didi.payment.pix.signup.vm.SignUpAddressVM
import com.didi.payment.pix.utils.PixUT
import com.didi.payment.pix.widget.PixInputView
import com.didi.sdk.util.ToastHelper
import com.didichuxing.omega.sdk.init.OmegaSDK
import com.quavaro.R

class SignUp99PayAddressFragment : WBaseFragment<SignUpAddressVM>() {
    private lateinit var pixSignUpAddressVM: SignUpAddressVM
    private lateinit var mTitleBar: View
    private lateinit var mBackBtn: ImageView
    private lateinit var mMainTitleTv: TextView
    private lateinit var mZipCodeInput: PixInputView
    private lateinit var mStreetInput: PixInputView
    private lateinit var mNumberInput: PixInputView
    private lateinit var mAddMoreInput: PixInputView
    private lateinit var mNoNumberCb: CheckBox
    private lateinit var mSubmitBtn: TextView
    private var mErrorViewStub: ViewStub? = null
    private var mErrorContentView: View? = null
    private lateinit var mContentView: ViewGroup
    /**
     * Tracked in onCreate rather than onViewCreated, so the page-show event fires once per
     * fragment instance, not again when the view is recreated from the back stack.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PixUT.trackPixSignUp99PageShow()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_pix_sign_up_address, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            // initView must run before initListener, since the listeners dereference lateinit
            // views and would throw if they were still unassigned.
            initView(view)
            initListener()
            try {
                // This instance is scoped to the activity, so it is separate from the
                // fragment-scoped vm created below.
                val viewModelProvider = ViewModelProvider(requireActivity())
                pixSignUpAddressVM = viewModelProvider.get(SignUpAddressVM::class.java)
            } catch (e: Exception) {
            }
            // The fragment-scoped vm receives requestAddress from the zip watcher and feeds
            // subscribeUi.
            vm = ViewModelProvider(this)[SignUpAddressVM::class.java]
            subscribeUi(vm)
        } catch (e: Exception) {
        }
    }

    override fun getTitleBarView(): View? {
        return mTitleBar
    }

    override fun subscribeUi(viewModel: SignUpAddressVM) {
        // All three observers use viewLifecycleOwner, so they are dropped when the view is
        // destroyed and re-added by the next onViewCreated.
        viewModel.isLoading().observe(viewLifecycleOwner) {
            if (it) showLoading() else hideLoading()
        }
        viewModel.showToastLD.observe(viewLifecycleOwner) {
            ToastHelper.showLongInfo(requireContext(), it)
        }
        // Each emission overwrites the street and number fields with whatever non-null values it
        // carries.
        viewModel.addressInfo.observe(viewLifecycleOwner) { updateAddress(it) }

    }

    private fun initView(rootView: View) {
        mContentView = rootView.findViewById(R.id.rl_wallet_account_apply_content)
        mBackBtn = rootView.findViewById(R.id.pix_toolbar_left_back_iv)
        mMainTitleTv = rootView.findViewById(R.id.wallet_account_appply_title_tv)
        mZipCodeInput = rootView.findViewById(R.id.wallet_account_apply_zip_code_input)
        mStreetInput = rootView.findViewById(R.id.wallet_account_apply_street_input)
        mNumberInput = rootView.findViewById(R.id.wallet_account_apply_number_input)
        mAddMoreInput = rootView.findViewById(R.id.wallet_account_apply_more_input)
        mNoNumberCb = rootView.findViewById(R.id.waller_account_address_no_number_cb)
        mSubmitBtn = rootView.findViewById(R.id.wallet_account_appply_submit_btn)
        mTitleBar = rootView.findViewById(R.id.pix_toolbar)

        mSubmitBtn.isEnabled = false
        // The zip field takes ZIP_CODE_LENGTH as its second argument, the same value that both the
        // zip watcher and checkDataValid compare against.
        mZipCodeInput.initData(TextHighlightUtil.highlight(
                "Zip code", Color.parseColor("#999999"), Color.parseColor("#FF0000")),
                ZIP_CODE_LENGTH,
                InputType.TYPE_CLASS_NUMBER)
        mStreetInput.initData(TextHighlightUtil.highlight(
                "Street,avenue,etc", Color.parseColor("#999999"), Color.parseColor("#FF0000")),
                200,
                InputType.TYPE_CLASS_TEXT)
        mNumberInput.initData(TextHighlightUtil.highlight(
                "Number", Color.parseColor("#999999"), Color.parseColor("#FF0000")),
                20,
                InputType.TYPE_CLASS_NUMBER)
        mAddMoreInput.initData(TextHighlightUtil.highlight(
                "Add more(optional)", Color.parseColor("#999999"), Color.parseColor("#FF0000")),
                200,
                InputType.TYPE_CLASS_TEXT
        )
        // Unlike PixUT's page-show event, this event fires on every view creation.
        OmegaSDK.trackEvent("gp_99pay_information_vew_sw")
        // Recomputes the submit state from the fresh, empty inputs, so the button stays disabled.
        updateSubmitBtn()
    }

    private fun initListener() {
        // Routed through the fragment's onBackPressed so unsaved input can trigger the
        // confirmation dialog.
        mBackBtn.setOnClickListener { onBackPressed() }
        mSubmitBtn.setOnClickListener {
            // The click only records a tracking event.
            PixUT.trackPixSignUp99PageBtnCk()
        }
        mZipCodeInput.addTextChangeListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                // Look up the address once a full zip code has been entered
                if (p0?.length == ZIP_CODE_LENGTH) {
                    // The request fires each time the length becomes exactly 8. Typing "12345678",
                    // deleting one digit and retyping it sends two requests.
                    vm.requestAddress(p0.toString())
                }
                updateSubmitBtn()
            }
        })
        // Only zip and street get watchers, because only they affect checkDataValid; edits to
        // number or the extra line never change the button.
        mStreetInput.addTextChangeListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                updateSubmitBtn()
            }
        })
        mNoNumberCb.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // Checking the box clears the number, and unchecking does not restore it. A later
                // address lookup can still fill the number while the box is checked.
                mNumberInput.setInputStr("")
            }
        }
    }

    private fun onBackPressed() {
        // The dialog appears only with data entered, the content visible and no
        // PayHomelandCityErrorView shown over it; otherwise the activity handles back directly.
        if (checkHasData() && mContentView.visibility == View.VISIBLE && PayHomelandCityErrorView.isShown(mContentView).not()) {
            showBackPressedDialog()
        } else {
            activity?.onBackPressed()
        }
    }

    private fun updateSubmitBtn() {
        mSubmitBtn.isEnabled = checkDataValid()
    }

    /**
     * For zip "1234567" with street "Rua A" the result is false; for zip "12345678" with an empty
     * street it is also false.
     */
    private fun checkDataValid(): Boolean {
        // Submit needs a non-empty street and a zip of at least 8 characters; number and the
        // optional field never count. A 7-digit zip keeps it disabled.
        return !(TextUtils.isEmpty(mZipCodeInput.getInputStr()) || TextUtils.isEmpty(mStreetInput.getInputStr())) && mZipCodeInput.getInputStr().length >= ZIP_CODE_LENGTH
    }

    private fun showBackPressedDialog() {
        // Only the last listener is supplied, and it performs the activity's back navigation; the
        // other listener slot is null.
        BackInfoHintDialogFragment.show(activity, getString(R.string.wallet_account_back_dialog_title),
                getString(R.string.wallet_account_back_dialog_content), getString(R.string.wallet_account_back_dialog_left_btn),
                getString(R.string.wallet_account_back_dialog_right_btn), null,
                View.OnClickListener {
                    activity?.onBackPressed()
                })
    }

    private fun checkHasData(): Boolean {
        // True when either zip or street has text. A form with only a number typed returns false,
        // so back exits without the dialog.
        return !(TextUtils.isEmpty(mZipCodeInput.getInputStr()) && TextUtils.isEmpty(mStreetInput.getInputStr()))
    }

    private fun updateAddress(addressResp: AddressZipCodeResp.DataBean) {
        // A null field in the response leaves the user's current text in place; a non-null one
        // replaces it.
        if (addressResp.streetName != null) {
            mStreetInput.setInputStr(addressResp.streetName)
        }
        if (addressResp.number != null) {
            mNumberInput.setInputStr(addressResp.number)
        }
    }

    companion object {
        private const val PARAM_TITLE_PREFIX: String = "param_title_prefix"
        private const val ZIP_CODE_LENGTH = 8
        fun newInstance(): SignUp99PayAddressFragment {
            // Arguments are set to an empty Bundle, so the fragment always has non-null arguments.
            val args = Bundle()
            val f = SignUp99PayAddressFragment()
            f.arguments = args
            return f
        }
    }
}
