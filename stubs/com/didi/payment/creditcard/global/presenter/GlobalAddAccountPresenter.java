// Stand-in for the card-binding SDK (a payment host): the card server refuses every card, so no card is ever bound and onSignSuccess is never called.
package com.didi.payment.creditcard.global.presenter;

import android.os.Handler;
import android.os.Looper;

import com.didi.payment.creditcard.global.contract.CreditCardAddContract;
import com.didi.payment.creditcard.global.model.SignCardParam;
import com.didi.payment.creditcard.global.model.bean.OCRVerifyInfo;
import com.didi.payment.creditcard.global.model.bean.SignResult;

public class GlobalAddAccountPresenter implements CreditCardAddContract.IPresenter {
    public static final int ERRNO_NOT_BOUND = 60002;
    public static final String MSG_NOT_BOUND = "This card could not be added";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final CreditCardAddContract.IView view;
    private boolean hasPublicKey;

    public GlobalAddAccountPresenter(CreditCardAddContract.IView view, String source) {
        this.view = view;
    }

    /** The card-encryption key; the stand-in has one at once. */
    @Override
    public void requestPublicKey(SignCardParam param) {
        hasPublicKey = true;
    }

    @Override
    public boolean checkPublicKey(SignCardParam param) {
        return hasPublicKey;
    }

    @Override
    public void commit(int operation, String cardNo, String validDate, String cvv, int cardType, int cardOrg,
                       boolean isOcrUsed, String ocrCardNo, SignCardParam param) {
        refuse();
    }

    @Override
    public void pollSignResult() {
        refuse();
    }

    @Override
    public void ocrVerify(String cardNo, String validDate, String cvv, int cardType, boolean isOcrUsed,
                          String ocrCardNo, SignCardParam param) {
        OCRVerifyInfo info = new OCRVerifyInfo();
        info.errNo = ERRNO_NOT_BOUND;
        info.errMsg = MSG_NOT_BOUND;
        MAIN.post(() -> view.onOcrVerifyFailure(info));
    }

    private void refuse() {
        SignResult result = new SignResult();
        result.errNo = ERRNO_NOT_BOUND;
        result.errMsg = MSG_NOT_BOUND;
        MAIN.post(() -> {
            view.dismissLoadingDialog();
            view.onSignFail(result);
        });
    }
}
