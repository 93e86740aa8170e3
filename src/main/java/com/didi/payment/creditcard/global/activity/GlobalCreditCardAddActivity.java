/*
 * Collects a card number, expiry date and CVV, checks them and hands them to a presenter that
 * signs the card, then returns the resulting card index to the caller. Startup reads a
 * SignCardParam from the launching intent, asks the presenter for a public key and wires the
 * fields to watch and check helpers built from card BIN rules. The presenter drives the rest
 * through the IView callbacks: it may open a web sign page, whose result triggers polling, or
 * request a forced card scan whose number is verified before the commit is retried. Scan results
 * are kept in fields so the commit click can report OCR usage for tracking.
 */
package com.didi.payment.creditcard.global.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.payment.base.proxy.ConfigProxyHolder;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.web.WebBrowserUtil;
import com.didi.payment.base.web.WebSignParam;
import com.didi.payment.creditcard.base.binrule.BlackCardRule;
import com.didi.payment.creditcard.base.binrule.CardBinRuleFactory;
import com.didi.payment.creditcard.base.binrule.ICardBinRule;
import com.didi.payment.creditcard.global.contract.CreditCardAddContract;
import com.didi.payment.creditcard.global.model.SignCardParam;
import com.didi.payment.creditcard.global.model.bean.OCRVerifyInfo;
import com.didi.payment.creditcard.global.model.bean.SignResult;
import com.didi.payment.creditcard.global.ocr.OcrDialogUtil;
import com.didi.payment.creditcard.global.omega.GlobalOmegaUtils;
import com.didi.payment.creditcard.global.presenter.GlobalAddAccountPresenter;
import com.didi.payment.creditcard.global.utils.CheckViewHelper;
import com.didi.payment.creditcard.global.utils.GlobalDialogUtil;
import com.didi.payment.creditcard.global.utils.WatchViewHelper;
import com.didi.payment.creditcard.global.widget.CardEditText;
import com.didi.payment.creditcard.global.widget.CardTypeSelectView;
import com.didi.payment.creditcard.global.widget.Mask;
import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.gbankcard.ocr.IScanCardCallback;
import com.didichuxing.gbankcard.ocr.ScanCardHelper;
import com.didichuxing.gbankcard.ocr.ScanCardParam;
import com.didichuxing.gbankcard.ocr.ScanCardResult;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 国际版绑卡页面
 */
public class GlobalCreditCardAddActivity extends GlobalBaseActivity implements CreditCardAddContract.IView {
    /**
     * Extra key for the serialized SignCardParam; initData reads it back under the same key.
     */
    private static final String INTENT_EXTRA_SIGN_PARAM = "SIGN_PARAM";
    /**
     * Extra key under which onSignSuccess returns the card index to the caller.
     */
    public static final String RESP_EXTRA_CARD_INDEX = "card_index";
    /**
     * Marks a scan the user started from the OCR icon; startOcrScan turns it into scan type 0.
     */
    private static final int INITIATIVE_SCAN_REQUEST_CODE = 603;
    /**
     * Marks a scan started from the presenter's confirm dialog; any code other than 603 becomes
     * scan type 1.
     */
    private static final int PASSIVITY_SCAN_REQUEST_CODE = 604;

    //UI
    private TextView tvNoticeMsg;
    private CardEditText etCard;
    private CardEditText etDate;
    private CardEditText etCvv;
    private ImageView ivOcr;
    private CardTypeSelectView svCardTypeSelect;
    private View lineCardTypeSelect;
    private TextView btnCommit;

    //Data
    private ICardBinRule mCardBinRule;
    /**
     * Error text returned by the web sign page, kept so the presenter can read it through
     * getSignH5ErrMsg while polling.
     */
    private String mH5Result;
    /**
     * Set only after a scan returns code 0 and never cleared, so later commits still report that
     * OCR was used.
     */
    private boolean mIsOcrUsed;
    private String mOcrCardNo;
    /**
     * Scan duration in milliseconds: reset to 0 when a scan starts and set when its callback
     * arrives.
     */
    private long mOcrSession;
    private long mOcrStartTime;
    /**
     * Last successful scan result; null until one arrives, which getOcrStatus reports as status 0.
     */
    private ScanCardResult mCardScanResult;

    //Helper
    private WatchViewHelper mWatchViewHelper;
    private CheckViewHelper mCheckViewHelper;
    /**
     * 0 until the OCR icon is tapped, then 1; sent as the "status" tracking value.
     */
    private int mUseOcr;

    //MVP
    private CreditCardAddContract.IPresenter mPresenter;
    /**
     * May be null after initData if the intent carried no extra; initViewInfo replaces null with a
     * default instance.
     */
    private SignCardParam mSignParam;

    /**
     * Does nothing on a null activity; the result comes back to that activity under requestCode.
     */
    public static void launch(Activity activity, int requestCode, SignCardParam signCardParam) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, GlobalCreditCardAddActivity.class);
        intent.putExtra(INTENT_EXTRA_SIGN_PARAM, signCardParam);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Uses the fragment's startActivityForResult so the result goes to the fragment, and silently
     * returns if it is not attached to an activity.
     */
    public static void launch(Fragment fragment, int requestCode, SignCardParam signCardParam) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), GlobalCreditCardAddActivity.class);
        intent.putExtra(INTENT_EXTRA_SIGN_PARAM, signCardParam);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SystemUtils.hookOnlyFullscreenOpaque(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_creditcard_global_activity_add);
        // initData must run first, because initViewInfo reads mSignParam to build the BIN rules
        // and OCR visibility.
        initData();
        initView();
    }

    @Override
    public void onBackPressed() {
        // Cancels with no data and plays the same slide-out animation as a successful finish.
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.one_payment_creditcard_in_from_left, R.anim.one_payment_creditcard_out_to_right);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mSignParam = (SignCardParam) intent.getSerializableExtra(INTENT_EXTRA_SIGN_PARAM);
        }
        mPresenter = new GlobalAddAccountPresenter(this, "");
        // The key request is made with whatever the intent held, possibly null, before
        // initViewInfo substitutes a default.
        mPresenter.requestPublicKey(mSignParam);
        // Tracks bind type 0 when no parameters were passed.
        GlobalOmegaUtils.trackAddCardPageSW(this, mSignParam != null ? mSignParam.bindType : 0, "");
    }

    private void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        etCard = (CardEditText) findViewById(R.id.et_card);
        etDate = (CardEditText) findViewById(R.id.et_date);
        etCvv = (CardEditText) findViewById(R.id.et_cvv);
        ivOcr = (ImageView) findViewById(R.id.iv_ocr);
        tvNoticeMsg = (TextView) findViewById(R.id.tv_notice_msg);
        svCardTypeSelect = (CardTypeSelectView) findViewById(R.id.sv_card_type_select);
        lineCardTypeSelect = findViewById(R.id.line_card_type_select);
        btnCommit = (TextView) findViewById(R.id.btn_commit);
        tvTitle.setText(getString(R.string.one_payment_creditcard_global_title));
        etCard.setMaxLength(23);
        // Five characters fit the "##/##" mask added on the next line, for example 12/27.
        etDate.setMaxLength(5);
        etDate.addTextChangedListener(Mask.insert("##/##", etDate));
        etCvv.setMaxLength(4);
        etCvv.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Starts disabled; the button is handed to WatchViewHelper in initViewInfo along with the
        // fields.
        btnCommit.setEnabled(false);

        initClickListeners();
        initViewInfo();
    }

    private void initClickListeners() {
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // Tracking is sent before commit, so it is reported even when validation stops the
                // commit.
                trackOcrOperation();
                commit(1);
            }
        });

        ivOcr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                startOcrScan(INITIATIVE_SCAN_REQUEST_CODE);
                // Set after the scan is started, so tracking records that the icon was used
                // whatever the scan outcome.
                mUseOcr = 1;
            }
        });

        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                GlobalOmegaUtils.trackAddCardPageReturnCK(GlobalCreditCardAddActivity.this);
                onBackPressed();
            }
        });
    }

    private void initViewInfo() {
        if (mSignParam == null) {
            mSignParam = new SignCardParam();
        }
        // Both rule objects are built from names carried in the sign parameters and shared by the
        // check and watch helpers.
        mCardBinRule = CardBinRuleFactory.createCardBinRule(this, mSignParam.apolloName);
        BlackCardRule blackCardRule  = new BlackCardRule(this, mSignParam.blackCardApolloName);
        mCheckViewHelper = new CheckViewHelper(this, mCardBinRule, blackCardRule);
        mWatchViewHelper = new WatchViewHelper(mCardBinRule, mCheckViewHelper);
        mWatchViewHelper.initView(etCard, etDate, etCvv, svCardTypeSelect,
                lineCardTypeSelect, btnCommit);
        mWatchViewHelper.watch();
        // The OCR icon shows only when the caller allows OCR and the device can scan.
        boolean supportOcr= (mSignParam.isSupportOcr && ScanCardHelper.supportScan(this) ) ;
        ivOcr.setVisibility(supportOcr ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(mSignParam.noticeMsg)) {
            tvNoticeMsg.setText(mSignParam.noticeMsg);
        } else {
            tvNoticeMsg.setText(R.string.one_payment_creditcard_global_notice_msg);
        }
    }

    /**
     * commitOperation is 1 from the commit button and after a verified scan, and 2 when the user
     * confirms a card update.
     */
    private void commit(int commitOperation) {
        // All five checks are evaluated into locals before being tested, so each check runs even
        // when an earlier one fails.
        boolean checkKey = mPresenter.checkPublicKey(mSignParam);
        boolean checkCardNo = mCheckViewHelper.checkEditText(etCard);
        boolean checkValidDate = mCheckViewHelper.checkEditText(etDate);
        boolean checkCvv = mCheckViewHelper.checkEditText(etCvv);
        boolean checkCardTypeSelectView = mCheckViewHelper.checkSelectView(svCardTypeSelect, etCard);
        if (!checkKey || !checkCardNo || !checkValidDate || !checkCvv || !checkCardTypeSelectView) {
            return;
        }
        String cardNo = etCard.getTextString();
        String validDate = etDate.getTextString();
        String cvv = etCvv.getTextString();
        int cardType = svCardTypeSelect.getCardType();
        // 0: card type not selected, derive it from the card number
        if (cardType == 0) {
            cardType = mCardBinRule.getCardType(cardNo);
        }
        // The card organization is always derived from the number, while the card type comes from
        // the selector when one is chosen.
        int cardOrg = mCardBinRule.getCardOrg(cardNo);
        mPresenter.commit(commitOperation, cardNo, validDate, cvv, cardType, cardOrg, mIsOcrUsed,
                mOcrCardNo, mSignParam);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent with data, whatever the request or result code, stores the web error
        // text and starts polling for the sign result behind a loading dialog.
        if (data != null) {
            mH5Result = data.getStringExtra("ADYEN_ERROR_MSG");
            showLoadingDialog(getContext().getString(R.string.one_payment_creditcard_global_net_querying));
            mPresenter.pollSignResult();
        }
    }

    @Override
    public void openCreditCardSignPage(String postUrl, String postData, String returnUrl) {
        WebSignParam param = new WebSignParam();
        param.activity = this;
        param.title = getString(R.string.one_payment_creditcard_pagetitle);
        param.url = postUrl;
        param.postData = postData;
        param.backUrl = returnUrl;
        // Request code 1 identifies the web sign page; the result is handled in onActivityResult.
        param.requestCode = 1;
        WebBrowserUtil.startCreditCardWebActivity(param);
    }

    @Override
    public String getSignH5ErrMsg() {
        return mH5Result;
    }

    @Override
    public void onSignSuccess(String cardIndex) {
        Intent data = new Intent();
        data.putExtra(RESP_EXTRA_CARD_INDEX, cardIndex);
        setResult(RESULT_OK, data);
        finish();
        overridePendingTransition(R.anim.one_payment_creditcard_in_from_left, R.anim.one_payment_creditcard_out_to_right);
    }

    @Override
    public void onSignFail(SignResult signResult) {
        showToast(signResult.errMsg);
    }

    @Override
    public void showOcrConfirmDialog() {
        OcrDialogUtil.showOrcConfirmDialog(this, new OcrDialogUtil.Callback() {
            @Override
            public void onOk() {
                startOcrScan(PASSIVITY_SCAN_REQUEST_CODE);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void onOcrVerifyFailure(OCRVerifyInfo verifyInfo) {
        // Tells the scan helper the verification failed; no commit follows.
        ScanCardHelper.onOcrVerifyDone(false);
    }

    @Override
    public void onOcrVerifySuccess() {
        ScanCardHelper.onOcrVerifyDone(true);
        // Once the scanned number is verified, the form is committed again as an ordinary commit.
        commit(1);
    }

    @Override
    public void showSignFailureGuideDialog(String titile, String content, String left, String right) {
        GlobalOmegaUtils.trackAddCardNetErrorPopupSW(this);
        GlobalDialogUtil.showAddCardFailureGuideDialog(this, titile, content, left, right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                GlobalOmegaUtils.trackAddCardNetErrorBackBtnCK(GlobalCreditCardAddActivity.this);
                // Uses the router proxy to go home when one is registered; otherwise it starts an
                // implicit home intent for a fixed package, clearing activities above it, and
                // swallows any launch failure.
                if (ConfigProxyHolder.getGlobalPageRouterProxy() != null) {
                    ConfigProxyHolder.getGlobalPageRouterProxy().toHomeActivity(GlobalCreditCardAddActivity.this, true);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("com.didi.home");
                        intent.setPackage("com.didiglobal.passenger");
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // The wait button only records the click.
                GlobalOmegaUtils.trackAddCardNetErrorWaitBtnCK(GlobalCreditCardAddActivity.this);
            }
        });
    }

    @Override
    public void showCardUpdateConfirmDialog() {
        GlobalDialogUtil.showCardUpdateDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // Resubmits the same form with operation 2; no handler is set for the other
                // button.
                commit(2);
            }
        }, null);
    }

    private void startOcrScan(final int requestCode) {
        // Start time is kept so the callback can compute mOcrSession in milliseconds.
        mOcrStartTime = System.currentTimeMillis();
        mOcrSession = 0;
        // Field values are captured at scan start; a forced-scan verification uses these date, CVV
        // and type values with the scanned number.
        final String cardNo = etCard.getTextString();
        final String validDate = etDate.getTextString();
        final String cvv = etCvv.getTextString();
        int cardType = svCardTypeSelect.getCardType();
        // Same rule as commit: selector type first, falling back to the type derived from the
        // typed number when the selector gives 0.
        final int innerCardType;
        if (cardType == 0) {
            innerCardType = mCardBinRule.getCardType(cardNo);
        } else {
            innerCardType = cardType;
        }
        // The typed BIN, if any, is passed to the scanner.
        String bin = getCardBin();
        // 0: initiative scan, 1: passivity scan
        int type = requestCode == INITIATIVE_SCAN_REQUEST_CODE ? 0 : 1;
        String uid = PayBaseParamUtil.getStringParam(this, "uid");
        ScanCardParam.Builder builder = new ScanCardParam.Builder(type, uid);
        builder.countryCode(PayBaseParamUtil.getStringParam(this, "country"));
        builder.cardBin(bin);
        ScanCardHelper.scan(this, builder.build(), new IScanCardCallback() {
            @Override
            public void onScanResult(ScanCardResult result) {
                mOcrSession = System.currentTimeMillis() - mOcrStartTime;
                // Only code 0 updates the stored scan state; any other code is just logged and
                // earlier scan data is left in place.
                if (result.code == 0) {
                    mCardScanResult = result;
                    mIsOcrUsed = true;
                    mOcrCardNo = result.cardNum;
                    if (result.type == 0) { //主动扫描成功
                        // Fills the field with the scanned number and moves the cursor to its end.
                        etCard.setText(mOcrCardNo);
                        etCard.setSelection(etCard.length());
                    } else if (result.type == 1) {//强制扫描成功
                        //对扫描结果进行验证
                        mPresenter.ocrVerify(mOcrCardNo, validDate, cvv, innerCardType, mIsOcrUsed,
                                mOcrCardNo, mSignParam);
                    }
                } else {
                    SystemUtils.log(Log.DEBUG, "CardAdd", "start error: code " + result.code, null,
                            "com.didi.payment.creditcard.global.activity.GlobalCreditCardAddActivity$8", 417);
                }
            }
        });
    }

    private void trackOcrOperation() {
        Map<String, Object> params = new HashMap<>();
        // "status" is mUseOcr: 1 once the OCR icon has been tapped, else 0.
        params.put("status", mUseOcr);
        params.put("ocr_status", getOcrStatus());
        params.put("manual_input", getCardBin());
        params.put("ocr_session", mOcrSession);//扫卡时间
        params.put("same_check", sameCheck()); //是否保持一致
        params.put("user_ocr_result", getOcrContent());
        GlobalOmegaUtils.trackOcrOperation(this, mSignParam.bindType, params);
    }

    private int getOcrStatus() {
        int status;
        // No stored scan result yields 0.
        if (mCardScanResult == null) {
            status = 0;
            return status;
        }
        // Maps the stored scan code to a tracking status: 0 gives 2, 103, 104 and 106 give 1, 105
        // gives 4, and any other code gives 3.
        switch (mCardScanResult.code) {
            case 0: status = 2;
                break;
            case 103:
            case 104:
            case 106: status = 1;
                break;
            case 105: status = 4;
                break;
            default: status = 3;
                break;
        }
        return status;
    }

    /**
     * Returns the typed number without spaces, cut to its first six digits when at least six
     * remain; for example "4111 1111 1111 1111" gives "411111", while "41 11" gives "4111" and
     * null stays null.
     */
    private String getCardBin() {
        String cardNo = etCard.getTextString();
        if (cardNo != null) {
            cardNo = cardNo.replace(" ",""); //去除空格
        }
        if (cardNo != null && cardNo.length() >= 6) {
            cardNo = cardNo.substring(0, 6); //手输卡号 只保存前6位
        }
        return cardNo;
    }

    /**
     * Returns the first six and last four characters of the scanned number with spaces removed;
     * for example "4111 1111 1111 1111" becomes "411111" plus "1111", which is "4111111111".
     */
    private String  getOcrContent() {
        String cardNo = mOcrCardNo;
        // A null scanned number, or one shorter than ten characters before spaces are removed,
        // yields an empty string.
        if (TextUtils.isEmpty(cardNo) || cardNo.length() < 10) {
            return "";
        }
        cardNo = cardNo.replace(" ",""); //去除空格
        return cardNo.substring(0, 6) + cardNo.substring(cardNo.length() - 4);
    }

    private int sameCheck() {
        String cardNo = etCard.getTextString();
        if (cardNo != null) {
            cardNo = cardNo.replace(" ",""); //去除空格
        }
        // Compares the typed number with the scanned number, spaces removed from both.
        // It gives 1 only on an exact match, and two nulls also count as a match.
        if (TextUtils.equals(cardNo, mOcrCardNo != null ? mOcrCardNo.replace(" ", "") : null)) {
            return 1;
        } else {
            return 0;
        }
    }
}
