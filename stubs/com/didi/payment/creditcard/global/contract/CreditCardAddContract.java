// Stand-in for the card-binding SDK (a payment host): the add-card page and its presenter.
package com.didi.payment.creditcard.global.contract;

import com.didi.payment.creditcard.global.model.SignCardParam;
import com.didi.payment.creditcard.global.model.bean.OCRVerifyInfo;
import com.didi.payment.creditcard.global.model.bean.SignResult;

public interface CreditCardAddContract {
    interface IView {
        void openCreditCardSignPage(String postUrl, String postData, String returnUrl);

        String getSignH5ErrMsg();

        void onSignSuccess(String cardIndex);

        void onSignFail(SignResult signResult);

        void showOcrConfirmDialog();

        void onOcrVerifyFailure(OCRVerifyInfo verifyInfo);

        void onOcrVerifySuccess();

        void showSignFailureGuideDialog(String title, String content, String left, String right);

        void showCardUpdateConfirmDialog();

        void showLoadingDialog(String msg);

        void dismissLoadingDialog();
    }

    interface IPresenter {
        void requestPublicKey(SignCardParam param);

        boolean checkPublicKey(SignCardParam param);

        void commit(int operation, String cardNo, String validDate, String cvv, int cardType, int cardOrg,
                    boolean isOcrUsed, String ocrCardNo, SignCardParam param);

        void pollSignResult();

        void ocrVerify(String cardNo, String validDate, String cvv, int cardType, boolean isOcrUsed,
                       String ocrCardNo, SignCardParam param);
    }
}
