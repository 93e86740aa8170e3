/*
 * Callbacks the QR scanner screen offers its presenter: a loading dialog, failure and wrong-code
 * toasts, resuming the scan, the driver popup, and finishing with an OK or cancel result.
 */
package com.didi.component.openride.qrcodescanner;

import com.didi.component.core.IGroupView;
import com.didi.travel.psnger.model.response.PinCodeInfoResult;

public interface IQRCodeScannerView extends IGroupView {

    void showRequestLoadingDialog();

    void dismissRequestLoadingDialog();

    void showRequestFailedToast(PinCodeInfoResult info);

    void finishWithResultOk();

    void finishWithResultCancel();

    /**
     * 当二维码识别不是设计的二维码时
     */
    void showNotRequireQRCodeToast();

    void scanResume();

    void showPop(PinCodeInfoResult result);
}
