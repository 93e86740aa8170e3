/*
 * Turns a typed eight-digit PIN into a driver lookup. getDriverInfoByPin checks the text and sets
 * mIsUploading so that only one request runs at a time. getDriverInfo sends the PIN through
 * CarRequest, and the response is routed to createPinSuccess or checkDriverInfoError, both of
 * which clear the flag. On success the driver info is stored in FormStore and a popup asks the
 * passenger to confirm. Confirming publishes event_open_ride_show_sug_page, which this presenter
 * also listens for between onAdd and onRemove; it answers by finishing the view with an OK result.
 */
package com.didi.component.openride.qrcodeinput;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.common.net.CarRequest;
import com.didi.component.core.PresenterGroup;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.openride.widget.OpenRideDriverInfoPopWin;
import com.didi.travel.psnger.common.net.base.ResponseListener;
import com.didi.travel.psnger.model.response.PinCodeInfoResult;
import com.quavaro.R;

public class QRCodeInputPresenter extends PresenterGroup<IQRCodeInputView> {

    private static final String TAG = "QRCodeInputPresenter";
    /**
     * Number of digits a PIN must have; isValidPin splices it into its pattern, which then matches
     * exactly eight decimal digits.
     */
    public static final int PIN_LENGTH = 8;
    private Context mContext;

    /**
     * Set while a lookup is in flight so that repeated submits are ignored; only createPinSuccess
     * and checkDriverInfoError reset it.
     */
    private boolean mIsUploading;

    public QRCodeInputPresenter(Context context, Bundle bundle) {
        super(context, bundle);
        mContext = context;
    }

    public void getDriverInfoByPin(String pinCode) {
        if (!isValidPin(pinCode) || mIsUploading) {
            return;
        }

        // The flag is set before the request starts, so a second tap during the request returns
        // early above.
        mIsUploading = true;
        mView.showUploadingDialog();
        getDriverInfo(pinCode);
    }

    private boolean isValidPin(String pinCode) {
        // For example "00012345" passes, while "1234567" (seven digits) and "1234567a" fail.
        return !TextUtils.isEmpty(pinCode) && pinCode.matches("^\\d{" + PIN_LENGTH + "}$");
    }

    private void getDriverInfo(String pinCodeStr) {
        int pinCode;
        try {
            // Eight digits are at most 99,999,999, which fits in an int; leading zeros are lost,
            // so "00012345" is sent as 12345.
            pinCode = Integer.parseInt(pinCodeStr);
        } catch (NumberFormatException e) {
            return;
        }

        CarRequest.confirmPinCode(mContext, pinCode, new ResponseListener<PinCodeInfoResult>() {
            @Override
            public void onSuccess(PinCodeInfoResult pinCodeInfoResult) {
                createPinSuccess(pinCodeInfoResult);
            }

            @Override
            public void onError(PinCodeInfoResult pinCodeInfoResult) {
                checkDriverInfoError(pinCodeInfoResult);
            }

            @Override
            public void onFail(PinCodeInfoResult pinCodeInfoResult) {
                checkDriverInfoError(pinCodeInfoResult);
            }

            @Override
            public void onFinish(PinCodeInfoResult pinCodeInfoResult) {
                super.onFinish(pinCodeInfoResult);
                // Records the response's errno under the digit-code entry tracking event.
                GlobalOmegaUtils.trackEvent("Pas_99GO_digitcode_enter","errorCode",String.valueOf(pinCodeInfoResult.errno));
            }

        });
    }

    /**
     * Shows the created state and hides the dialog and keyboard. Then, only if a view is attached,
     * it stores the driver info in FormStore and opens the driver popup anchored to the view.
     */
    private void createPinSuccess(final PinCodeInfoResult pinCodeInfoResult) {
        if (mView != null) {
            mView.dismissUploadingDialog();
            mView.showPinCreatedView();
            mView.hideSoftKeyboard();
        }
        // Cleared even when no view is attached, so later submits are not blocked.
        mIsUploading = false;
        if (mView == null) {
            return;
        }
        FormStore.getInstance().setDriverInfo(pinCodeInfoResult);

        OpenRideDriverInfoPopWin popWin = new OpenRideDriverInfoPopWin(mContext, mView.getView());
        popWin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // The close control rejects the match: state 2 is reported for the driver and the
                // stored driver info is dropped. Any other click in the popup confirms and
                // publishes the event that finishes this screen.
                if (v.getId() == R.id.g_driver_info_pop_close) {
                    notifyDriverStateOfPsg(2, pinCodeInfoResult.driverId);
                    GlobalOmegaUtils.trackEvent("Pas_99GO_drivermatch_wrong_ck");
                    FormStore.getInstance().setDriverInfo(null);
                } else {
                    doPublish("event_open_ride_show_sug_page");
                    GlobalOmegaUtils.trackEvent("Pas_99GO_drivermatch_yes_ck");
                }
            }
        });
        popWin.show();
        // State 1 is reported for the driver as soon as the popup is on screen.
        notifyDriverStateOfPsg(1, pinCodeInfoResult.driverId);
    }

    private void notifyDriverStateOfPsg(int state, String driverId) {
        CarRequest.notifyDriverStateOfPsg(mContext, state, driverId, null);
    }

    private void checkDriverInfoError(PinCodeInfoResult pinCodeInfoResult) {
        mIsUploading = false;
        if (mView != null) {
            mView.dismissUploadingDialog();
            mView.showUploadFailedToast(pinCodeInfoResult);
            mView.clear();
        }
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Clears the entered PIN each time the page comes back to the foreground.
        mView.clear();
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // Subscribed here and unsubscribed in onRemove, so the finish happens only while this
        // presenter is added.
        subscribe("event_open_ride_show_sug_page", mNullEventListener);
    }

    @Override
    protected void onRemove() {
        unsubscribe("event_open_ride_show_sug_page", mNullEventListener);
        super.onRemove();
    }

    /**
     * Receives the event that the popup's confirm click publishes and finishes the view with an OK
     * result; other keys are ignored.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mNullEventListener
            = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            if ("event_open_ride_show_sug_page".equals(key)) {
                mView.finishWithResultOk();
            }
        }
    };
}
