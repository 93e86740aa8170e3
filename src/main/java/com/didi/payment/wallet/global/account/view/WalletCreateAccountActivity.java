/*
 * Collects the data a user submits to open a wallet account: name, a CPF typed through a
 * formatting filter, email, a birthdate from a wheel picker, and acceptance of the terms.
 * Lifecycle setup inflates the layout, binds the views, attaches listeners and builds the terms
 * link, in that order. The presenter fills the form through showData or replaces it with a
 * location error page, and receives the stripped inputs through createAccount. Text watchers, the
 * checkbox and the picker all call updateSubmitBtn, so the submit button stays disabled until the
 * required fields are valid. mSelectDate and mCPFInfo are the state shared between the picker, the
 * prefill and the submit path.
 */
package com.didi.payment.wallet.global.account.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.commoninterfacelib.permission.PermissionCallback;
import com.didi.commoninterfacelib.permission.PermissionUtil;
import com.didi.payment.base.mvp.BaseActivity;
import com.didi.payment.base.utils.WalletApolloUtil;
import com.didi.payment.base.view.PayHomelandCityErrorView;
import com.didi.payment.base.web.WebBrowserUtil;
import com.didi.payment.commonsdk.fragment.BackInfoHintDialogFragment;
import com.didi.payment.commonsdk.utils.WRouter;
import com.didi.payment.wallet.global.account.presenter.IWalletCreateAccountPresenter;
import com.didi.payment.wallet.global.account.presenter.WalletCreateAccountPresenter;
import com.didi.payment.wallet.global.account.widget.WalletInputView;
import com.didi.payment.wallet.global.model.resp.WalletGetApplyInfoResp;
import com.didi.sdk.util.ResourcesHelper;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.quavaro.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WalletCreateAccountActivity extends BaseActivity<IWalletCreateAccountPresenter>
        implements IWalletCreateAccountView {


    /**
     * Length of a fully formatted CPF such as "123.456.789-01" (11 digits, two dots, one dash);
     * the validity check compares the displayed text against it.
     */
    private static final int CPF_LENGTH = 14;
    private View mTitleBar;
    private ViewGroup mContentView;
    private ImageView mBackBtn;
    private TextView mSubTitleTv;
    private WalletInputView mNameInput;
    private WalletInputView mCPFInput;
    private WalletInputView mEmail;
    private TextView mDateTv;
    private TextView mSubmitBtn;
    private CheckBox mTermCb;
    private TextView mTermTv;
    private TextView mActivityTv;
    private TimePickerView mTimePickerView;
    /**
     * Birthdate chosen in the picker or loaded by showData; getUpLoadTime formats it for
     * submission and initTimePicker opens the wheel on it.
     */
    private Date mSelectDate;
    /**
     * Set by showData; gotoTermPage reads its termsUrl, so the terms link does nothing until data
     * has arrived.
     */
    private WalletGetApplyInfoResp.CPFInfo mCPFInfo;
    private ViewStub mErrorViewStub;
    private View mErrorContentView;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and initListener relies on the
        // fields initView assigns.
        setContentView(R.layout.wallet_account_apply_activity);
        initView();
        initListener();
        initTermView();
    }


    @Override
    protected IWalletCreateAccountPresenter initPresenter() {
        return new WalletCreateAccountPresenter();
    }

    @Override
    protected View getTitleBarView() {
        // Null until initView has run inside onActivityCreate.
        return mTitleBar;
    }

    private void initView() {
        mContentView = findViewById(R.id.rl_wallet_account_apply_content);
        mBackBtn = findViewById(R.id.wallet_account_appply_back_btn);
        mSubTitleTv = findViewById(R.id.wallet_account_appply_sub_title_tv);
        mNameInput = findViewById(R.id.wallet_account_appply_name_input);
        mCPFInput = findViewById(R.id.wallet_account_appply_cpf_input);
        mEmail = findViewById(R.id.wallet_account_appply_email_input);
        mDateTv = findViewById(R.id.wallet_account_appply_age_tv);
        mTermCb = findViewById(R.id.wallet_account_appply_term_cb);
        mTermTv = findViewById(R.id.wallet_account_appply_term_tv);
        mActivityTv = findViewById(R.id.wallet_account_activity_tv);
        mSubmitBtn = findViewById(R.id.wallet_account_appply_submit_btn);
        mTitleBar = findViewById(R.id.wallet_account_apply_title_bar);
        mErrorViewStub = findViewById(R.id.wallet_account_apply_vs);
        // Starts disabled; only updateSubmitBtn turns it on, once checkDataValid passes.
        mSubmitBtn.setEnabled(false);
        mNameInput.initConfig(getString(R.string.wallet_create_account_page_input_name), 120, 1);
        mCPFInput.initConfig(getString(R.string.wallet_create_account_page_input_cpf), CPF_LENGTH, 4096);
        mEmail.initConfig(getString(R.string.wallet_create_account_page_input_email), 120, 32);
        OmegaSDK.trackEvent("gp_99pay_information_vew_sw");
    }

    private void initListener() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackHelper.trackViewOnClick(view);
                if (view.getId() == R.id.wallet_account_appply_back_btn) {
                    onBackPressed();
                } else if (view.getId() == R.id.wallet_account_appply_submit_btn) {
                    OmegaSDK.trackEvent("gp_99pay_information_submit_ck");
                    createAccount();
                } else if (view.getId() == R.id.wallet_account_appply_age_tv) {
                    // The picker is built lazily on the first tap and then reused, so it keeps its
                    // wheel position between openings.
                    if (null == mTimePickerView) {
                        initTimePicker();
                    }
                    mTimePickerView.show();
                }
            }
        };

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the name and CPF inputs get this watcher, so email edits never change the
                // button state.
                updateSubmitBtn();
            }
        };

        mDateTv.setOnClickListener(listener);
        mBackBtn.setOnClickListener(listener);
        mSubmitBtn.setOnClickListener(listener);
        mCPFInput.setTextChangeListener(watcher);
        mNameInput.setTextChangeListener(watcher);
        mTermCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                AutoTrackHelper.trackViewOnClick(compoundButton,isChecked);
                updateSubmitBtn();
            }
        });
        // Inserts the CPF separators as digits are typed, based on the length already in the
        // field. Example: with "12" present, typing "3" at length 2 yields "3.", giving "123."; at
        // length 10 ("123.456.78") typing "9" yields "9-"; the eleventh digit then ends at
        // "123.456.789-01", 14 characters.
        mCPFInput.setFilter(new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // 当删除时，不做处理
                if (source == "" || 0 == source.length()) return null;
                // A source whose first character is not a digit is replaced by nothing, which
                // blocks the keystroke.
                if (source.charAt(0) < '0' || source.charAt(0) > '9')
                    return "";

                int length = dest.length();
                switch (length) {
                    case 2:
                    case 6:
                        source = source + ".";
                        break;
                    case 3:
                    case 7:
                        // At lengths 3 and 7 the dot is missing if the user deleted it, so it is
                        // put back in front of the new digit.
                        if (dest.charAt(length - 1) != '.')
                            source = "." + source;
                        break;
                    case 11:
                        // Same repair for the dash before the last two digits.
                        if (dest.charAt(length - 1) != '-')
                            source = "-" + source;
                        break;
                    case 10:
                        source = source + "-";
                        break;
                }

                return source;
            }
        });
    }

    private void createAccount() {
        String cpf = mCPFInput.getInputString();
        if(null != cpf){
            // Dots become spaces, then dashes and all spaces are removed, so "123.456.789-01" is
            // sent as "12345678901".
            cpf = cpf.replace('.',' ').replaceAll("-", "").replaceAll(" ","");
        }
       // The birthdate may be null when none was picked; the submit button's validation requires
       // the date text to be non-empty first.
       mPresenter.createAccount(mNameInput.getInputString(),getUpLoadTime(),cpf, mEmail.getInputString());
    }

    private void initTermView() {

        String textFull = getString(R.string.wallet_create_account_page_term_text);
        // The clickable span runs from the first occurrence of the highlight text to the end of
        // the full string.
        int start = textFull.indexOf(getString(R.string.wallet_create_account_page_term_high_light_text));
        SpannableString spannableString = new SpannableString(textFull);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AutoTrackHelper.trackViewOnClick(widget);
                OmegaSDK.trackEvent("gp_99pay_information_clause_ck");
                gotoTermPage();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Only the colour is set, so the link text keeps no underline unless the paint
                // already had one.
                ds.setColor(getResources().getColor(R.color.wallet_color_FF6F26));
            }
        }, start, textFull.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // LinkMovementMethod is what makes the ClickableSpan receive taps; the transparent
        // highlight hides the press background.
        mTermTv.setMovementMethod(LinkMovementMethod.getInstance());
        mTermTv.setHighlightColor(getResources().getColor(R.color.trans));
        mTermTv.setText(spannableString);

    }

    private void gotoTermPage() {
        if(null != mCPFInfo && null != mCPFInfo.termsUrl){
            WRouter.INSTANCE.gotoPDFPage(this,mCPFInfo.termsUrl);
        }
    }

    private String getShowTime(Date date) {

        // Display format is day/month/year, while upload and parsing use year-month-day.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        return format.format(date);
    }

    private Date parseDateString(String dateString){
        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Returns null if the server string does not match yyyy-MM-dd; showData then leaves
            // the date field unchanged.
            date = format.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    private String getUpLoadTime(){
        if(null == mSelectDate){
            return null;
        }
        // Same pattern that parseDateString reads, so a loaded date round-trips unchanged on
        // submit.
        return new SimpleDateFormat("yyyy-MM-dd").format(mSelectDate);
    }

    private void initTimePicker() {

        //时间选择器
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so the middle argument 1 is the second month; this is
        // the earliest date the wheel allows.
        startDate.set(1904, 1, 23);

        // Left at the current moment, which makes today the upper bound and excludes future
        // birthdates.
        Calendar endDate = Calendar.getInstance();

        Calendar selectedDate = Calendar.getInstance();
        // An earlier pick or a prefilled birthdate wins over the fixed default position.
        if(null != mSelectDate){
            selectedDate.setTime(mSelectDate);
        }else{
            selectedDate.set(1990, 0, 1);
        }

        mTimePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Storing the date, showing it and re-validating together keep the submit button
                // in step with the picker.
                mSelectDate = date;
                mDateTv.setText(getShowTime(date));
                updateSubmitBtn();
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AutoTrackHelper.trackViewOnClick(view);
                    }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("", "", "", "", "", "")
                .setLayoutRes(R.layout.wallet_time_picker_layout, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvConfirm = (TextView) v.findViewById(R.id.wallet_account_appply_time_confirm_btn);
                        final ImageView ivCancel = (ImageView) v.findViewById(R.id.wallet_time_picker_cancel_btn);
                        tvConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AutoTrackHelper.trackViewOnClick(view);
                                // returnData pushes the wheel's current date into the onTimeSelect
                                // callback above, before the dialog closes.
                                mTimePickerView.returnData();
                                mTimePickerView.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AutoTrackHelper.trackViewOnClick(view);
                                // Cancel dismisses without calling returnData, so mSelectDate and
                                // the shown text keep their previous values.
                                mTimePickerView.dismiss();
                            }
                        });
                    }
                }).build();

        // The dialog exists only because isDialog(true) was set; otherwise these layout tweaks are
        // skipped.
        Dialog mDialog = mTimePickerView.getDialog();

        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            // Full width with zero side margins, anchored to the bottom, so the picker reads as a
            // bottom sheet.
            mTimePickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                // Clearing the background and padding lets the custom layout define the sheet's
                // look edge to edge, with a light 0.2 dim behind it.
                dialogWindow.setBackgroundDrawable(null);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
                dialogWindow.setDimAmount(0.2f);
            }
        }
    }

    private void updateSubmitBtn() {
        mSubmitBtn.setEnabled(checkDataValid());
    }


    private boolean checkDataValid() {
        // Name, full-length CPF (14 characters with separators), ticked terms and a shown date are
        // required; email is not checked.
        return !TextUtils.isEmpty(mNameInput.getInputString()) && !TextUtils.isEmpty(mCPFInput.getInputString())
                && mTermCb.isChecked() && mCPFInput.getInputString() != null && mCPFInput.getInputString().length() >= CPF_LENGTH
                && mDateTv.getText().length() != 0;
    }

    @Override
    public void showData(WalletGetApplyInfoResp.CPFInfo cpfInfo) {
        // Content is made visible and any error page hidden before the null check, so a null
        // response still shows the empty form.
        mContentView.setVisibility(View.VISIBLE);
        if(null != mErrorContentView){
            mErrorContentView.setVisibility(View.GONE);
        }
        if(null == cpfInfo){
            return;
        }
        this.mCPFInfo = cpfInfo;
        // A remote switch chooses between a fixed local subtitle and the server-provided one.
        if(WalletApolloUtil.isNewPayMethodListEnable()){
            mSubTitleTv.setText(ResourcesHelper.getString(this,R.string.GRider_Cognition_Submit_us_XGVv));
        }else{
            if(!TextUtils.isEmpty(cpfInfo.subTitle)){
                mSubTitleTv.setText(cpfInfo.subTitle);
            }
        }

        // Each field is prefilled only when the server value is non-empty, so existing user input
        // is not cleared by blanks.
        if(!TextUtils.isEmpty(cpfInfo.name)){
            mNameInput.setInputString(cpfInfo.name);
        }
        if(!TextUtils.isEmpty(cpfInfo.taxId)){
            // The raw tax id is formatted before display; ids not exactly 11 characters are
            // skipped.
            fillCPFInput(cpfInfo.taxId);
        }
        if(!TextUtils.isEmpty(cpfInfo.email)){
            mEmail.setInputString(cpfInfo.email);
        }
        if(!TextUtils.isEmpty(cpfInfo.birthdate)){
            Date date = parseDateString(cpfInfo.birthdate);
            if(null != date){
                mSelectDate = date;
                mDateTv.setText(getShowTime(mSelectDate));
            }
        }

        // The promotion link appears only when both its text and its URL are present; otherwise
        // the view keeps its layout visibility.
        if(null != cpfInfo.promotionRule &&
                !TextUtils.isEmpty(cpfInfo.promotionRule.text)
                && !TextUtils.isEmpty(cpfInfo.promotionRule.url) ){
            mActivityTv.setVisibility(View.VISIBLE);
            mActivityTv.setText(cpfInfo.promotionRule.text);
            final String url = cpfInfo.promotionRule.url;
            mActivityTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackHelper.trackViewOnClick(v);
                    WebBrowserUtil.startInternalWebActivity(WalletCreateAccountActivity.this,url,"");
                }
            });
        }
        // The date is set on a plain TextView with no watcher, so validation has to be rerun here
        // explicitly.
        updateSubmitBtn();
    }

    @Override
    public void showErrorPage(final boolean locEnable, final boolean hasLocPermission) {
        if (null == mErrorContentView) {
            // The stub can be inflated only once, so the inflated view is cached and reused on
            // later errors.
            mErrorContentView = mErrorViewStub.inflate();
        }
        mContentView.setVisibility(View.GONE);
        mErrorContentView.setVisibility(View.VISIBLE);
        TextView errorTitleTv = findViewById(R.id.tv_account_apply_error_title);

        View llAccountApplyRetry = findViewById(R.id.ll_account_apply_retry);
        TextView tvAccountApplySetting = findViewById(R.id.tv_account_apply_setting);
        // With location on and permitted, the failure is transient and a retry asks the presenter
        // for one new fix.
        if (locEnable && hasLocPermission) {
            errorTitleTv.setText(R.string.wallet_account_location_failed_title);
            llAccountApplyRetry.setVisibility(View.VISIBLE);
            tvAccountApplySetting.setVisibility(View.GONE);
            llAccountApplyRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AutoTrackHelper.trackViewOnClick(view);
                    mPresenter.requestLocationOnce();
                }
            });
        } else {
            errorTitleTv.setText(R.string.wallet_account_location_none_title);
            llAccountApplyRetry.setVisibility(View.GONE);
            tvAccountApplySetting.setVisibility(View.VISIBLE);
            tvAccountApplySetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackHelper.trackViewOnClick(v);
                    // Location services are on but permission is missing, so permission is
                    // requested; otherwise the system location settings open and this screen
                    // closes.
                    if (locEnable) {
                        requestLocationPermission();
                    } else {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void hideErrorPage() {
        if (null != mErrorContentView){
            mErrorContentView.setVisibility(View.GONE);
        }
        mContentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showHomelandCityErrorPage() {
        // This overlay is what onBackPressed checks through isShown before offering the discard
        // dialog.
        PayHomelandCityErrorView.show(mContentView);
    }

    private void requestLocationPermission() {
        String [] reqPermission = {Manifest.permission.ACCESS_FINE_LOCATION};
        PermissionUtil.checkAndRequestPermissions(this, new PermissionCallback() {
            @Override
            public void isAllGranted(boolean isAllGranted, String[] permissions) {
                // The screen closes only when permission is granted; a denial leaves the error
                // page in place.
                if (isAllGranted) {
                    finish();
                }
            }
        }, reqPermission, false);
    }

    private void fillCPFInput(String source){
        if(TextUtils.isEmpty(source)){
            return;
        }
        // Only an 11-digit raw CPF is formatted; any other length leaves the field untouched.
        if(source.length() != 11){
            return;
        }
        StringBuilder sb = new StringBuilder(source);
        // Inserts go right to left so earlier indexes stay valid: "12345678901" becomes
        // "123456789-01", then "123456.789-01", then "123.456.789-01".
        sb.insert(9,'-');
        sb.insert(6,'.');
        sb.insert(3,'.');
        mCPFInput.setInputString(sb.toString());
    }

    @Override
    public void onBackPressed() {
        // Confirmation is asked only when something was entered, the form is on screen and the
        // homeland error overlay is not showing.
        if(checkHasData() && mContentView.getVisibility() == View.VISIBLE && !PayHomelandCityErrorView.isShown(mContentView)){
            showBackPressedDialog();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // setClickable, not setEnabled, blocks repeat submits during a request without overwriting
        // the enabled state from validation.
        mSubmitBtn.setClickable(false);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        mSubmitBtn.setClickable(true);
    }

    private void showBackPressedDialog() {
        BackInfoHintDialogFragment.show(this,
                getString(R.string.wallet_account_back_dialog_title),
                getString(R.string.wallet_account_back_dialog_content),
                getString(R.string.wallet_account_back_dialog_left_btn),
                getString(R.string.wallet_account_back_dialog_right_btn),
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AutoTrackHelper.trackViewOnClick(v);
                        // Calls the superclass directly, because going through this class's
                        // onBackPressed would open the same dialog again.
                        WalletCreateAccountActivity.super.onBackPressed();
                    }
                });
    }


    private boolean checkHasData() {
        // Any one of CPF, date, name or the ticked terms counts as entered data; email alone does
        // not.
        return  !TextUtils.isEmpty(mCPFInput.getInputString())||
                        !TextUtils.isEmpty(mDateTv.getText()) ||
                        !TextUtils.isEmpty(mNameInput.getInputString()) ||
                        mTermCb.isChecked();
    }
}
