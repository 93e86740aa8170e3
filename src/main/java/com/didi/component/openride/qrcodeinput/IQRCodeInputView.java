/*
 * Operations the pin-input presenter drives on its screen: loading dialog, failure toast, pin
 * clearing, keyboard hiding, and finishing with cancel or OK.
 */
package com.didi.component.openride.qrcodeinput;

import com.didi.component.core.IGroupView;
import com.didi.travel.psnger.model.response.PinCodeInfoResult;

public interface IQRCodeInputView extends IGroupView {

    void showPinCreatedView();

    void showUploadingDialog();

    void dismissUploadingDialog();

    void showUploadFailedToast(PinCodeInfoResult pinCodeInfoResult);

    void showPinInputView();

    void finishWithResultCancel();

    void finishWithResultOk();

    void clear();

    void hideSoftKeyboard();

}
