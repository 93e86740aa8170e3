/*
 * Handles the result of a QR scan for an open ride. startConnect reads the driverCode query
 * parameter from the scanned text and accepts it only when it is exactly eight digits. It then
 * sends the code to the pin confirmation request while a loading dialog is shown. A successful
 * reply is stored in FormStore as driver info, shown in a pop, and followed by a driver state
 * notification. goPinInput opens manual code entry instead, and the event_open_ride_show_sug_page
 * event, listened to between onAdd and onRemove, closes the screen with an OK result.
 */
package com.didi.component.openride.qrcodescanner;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.common.net.CarRequest;
import com.didi.component.core.PresenterGroup;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.openride.qrcodeinput.QRCodeInputActivity;
import com.didi.travel.psnger.common.net.base.ResponseListener;
import com.didi.travel.psnger.model.response.PinCodeInfoResult;

public class QRCodeScannerPresenter extends PresenterGroup<IQRCodeScannerView> {

    private static final int PIN_LENGTH = 8;
    private static final String DRIVER_CODE = "driverCode";

    public QRCodeScannerPresenter(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        subscribe("event_open_ride_show_sug_page", mNullEventListener);
    }

    @Override
    protected void onRemove() {
        unsubscribe("event_open_ride_show_sug_page", mNullEventListener);
        super.onRemove();
    }

    /**
     * Closes the scanner with an OK result when the suggestion page is to be shown; any other key
     * reaching this listener is ignored.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mNullEventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            if (TextUtils.equals("event_open_ride_show_sug_page", key)) {
                mView.finishWithResultOk();
            }
        }
    };

    public void startConnect(String singleCode) {
        if (TextUtils.isEmpty(singleCode)) {
            return;
        }
        String driverCode;
        // For example, scanned text whose query holds driverCode=12345678 yields "12345678"; text
        // without that parameter yields null, which isValidDriverCode rejects, so the user gets
        // the not-required-QR toast.
        Uri uri = Uri.parse(singleCode);
        driverCode = uri.getQueryParameter(DRIVER_CODE);
        if (!isValidDriverCode(driverCode)) {
            mView.showNotRequireQRCodeToast();
            return;
        }
        getDriverInfo(driverCode);
    }

    private boolean isValidDriverCode(String driverCode) {
        if (!TextUtils.isEmpty(driverCode)) {
            // The pattern is built from PIN_LENGTH, so with 8 it demands exactly eight digits:
            // "12345678" passes, while "1234567" or "1234567a" fail.
            return driverCode.matches("^\\d{" + PIN_LENGTH + "}$");
        }
        return false;
    }

    public void goPinInput() {
        startActivity(QRCodeInputActivity.getIntent(mContext));
    }


    private void getDriverInfo(String driverCode) {
        // The code has at most eight digits, so its largest value, 99999999, fits in an int;
        // leading zeros are dropped, so "00012345" is sent as 12345.
        int iDriverCode = Integer.parseInt(driverCode);
        mView.showRequestLoadingDialog();
        CarRequest.confirmPinCode(mContext, iDriverCode, new ResponseListener<PinCodeInfoResult>() {
            @Override
            public void onSuccess(PinCodeInfoResult pinCodeInfoResult) {
                createPinSuccess(pinCodeInfoResult);
            }

            @Override
            public void onError(PinCodeInfoResult pinCodeInfoResult) {
                super.onError(pinCodeInfoResult);
                mView.showRequestFailedToast(pinCodeInfoResult);
            }

            @Override
            public void onFail(PinCodeInfoResult pinCodeInfoResult) {
                super.onFail(pinCodeInfoResult);
                mView.showRequestFailedToast(pinCodeInfoResult);
            }

            @Override
            public void onFinish(PinCodeInfoResult pinCodeInfoResult) {
                // Records the reply's errno under errorCode and dismisses the loading dialog
                // opened before the request.
                super.onFinish(pinCodeInfoResult);
                GlobalOmegaUtils.trackEvent("Pas_99GO_qrcode_scan", "errorCode", String.valueOf(pinCodeInfoResult.errno));
                mView.dismissRequestLoadingDialog();
            }
        });
    }

    public void createPinSuccess(PinCodeInfoResult result) {
        if (result == null) {
            return;
        }
        // The driver info is saved in FormStore first, then shown in the pop, then reported with
        // type 1 and the reply's driver id.
        FormStore.getInstance().setDriverInfo(result);
        mView.showPop(result);
        notifyDriverStateOfPsg(1, result.driverId);
    }

    public void notifyDriverStateOfPsg(int psgType, String driverId) {
        // No listener is passed, so the reply to this notification is not handled.
        CarRequest.notifyDriverStateOfPsg(mContext, psgType, driverId, null);
    }
}
