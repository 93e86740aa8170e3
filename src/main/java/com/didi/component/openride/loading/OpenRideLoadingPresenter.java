/*
 * Chooses the page that follows the open-ride loading screen, using up to two network requests. A
 * deep-link entry first confirms the driver code from FormStore, stores the returned driver info,
 * then runs the pay-method check; other entries run the check directly. A passing check sends
 * deep-link users to DriverMatchActivity and others to the QR scanner or, on first use, the intro
 * page. A failing check opens the intro page. Each navigation finishes the loading view with
 * RESULT_OK, while request failures leave it open with its error panel.
 */
package com.didi.component.openride.loading;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.GlobalSPUtil;
import com.didi.component.common.bff.BFFStore;
import com.didi.component.common.net.CarRequest;
import com.didi.component.core.PresenterGroup;
import com.didi.component.openride.drivermatch.DriverMatchActivity;
import com.didi.component.openride.openrideintro.OpenRideIntroActivity;
import com.didi.component.openride.qrcodescanner.QRCodeScannerActivity;
import com.didi.sdk.util.ToastHelper;
import com.didi.travel.psnger.common.net.base.ResponseListener;
import com.didi.travel.psnger.model.response.PayMethodInfoResult;
import com.didi.travel.psnger.model.response.PinCodeInfoResult;
import com.quavaro.R;

public class OpenRideLoadingPresenter extends PresenterGroup<IOpenRideLoadingView> {
    private static final int ON_LINE_PAY = 1;

    public OpenRideLoadingPresenter(Context context, Bundle params) {
        super(context, params);
    }

    public void goWhichPage() {
        if (FormStore.getInstance().isOpenRideFromDeepLink()) {
            getDriverInfo();
        } else {
            checkPayMethod();
        }
    }

    private void checkPayMethod() {
        // Shown before the request; the listener's onFinish dismisses it.
        mView.showRequestLoadingDialog();
        int bffcode =  BFFStore.getCarWanliuUserType(mContext);
        CarRequest.checkOpenRide(mContext, ON_LINE_PAY, 0,bffcode,new ResponseListener<PayMethodInfoResult>() {
            @Override
            public void onSuccess(PayMethodInfoResult result) {
                checkPayMethodSucess(result);
            }

            @Override
            public void onError(PayMethodInfoResult result) {
                processCheckPayError(result);
            }

            @Override
            public void onFail(PayMethodInfoResult result) {
                processCheckPayError(result);
            }

            @Override
            public void onFinish(PayMethodInfoResult result) {
                if (mView != null) {
                    mView.dismissRequestLoadingDialog();
                }
            }
        });
    }

    private void processCheckPayError(PayMethodInfoResult payMethodInfoResult) {
        if (mView != null) {
            mView.checkPayMethodError(payMethodInfoResult);
        }

    }

    private void checkPayMethodSucess(PayMethodInfoResult payMethodInfoResult) {
        // Clears any error panel left by an earlier failed attempt before acting on the new
        // result.
        if (mView != null) {
            mView.hideErrorView();
        }
        // Stops on a missing view or result, or when the hosting activity is already finishing, so
        // nothing is started from a closing screen.
        if (mView == null || payMethodInfoResult == null
                || (mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
            return;
        }
        // When checkResult is true, a deep-link entry goes to driver confirmation. Otherwise a
        // returning user goes straight to the scanner with no animation, and a first-time user is
        // marked and sent to the intro page with first argument 1.
        if (payMethodInfoResult.checkResult) {
            if (FormStore.getInstance().isOpenRideFromDeepLink()) {
                gotoDriverConfirmPage();
            } else {
                // The overridePendingTransition calls below cast mContext, so this code needs the
                // presenter built with an Activity context.
                if (GlobalSPUtil.isClickedOpenRide(mContext)) {
                    startActivity(QRCodeScannerActivity.getIntent(mContext));
                    ((Activity)mContext).overridePendingTransition(0, 0);
                    mView.finishWithResultOk();
                } else {
                    GlobalSPUtil.setClickedOpenRide(mContext);
                    startActivity(OpenRideIntroActivity.getIntent(mContext, 1, 1));
                    ((Activity)mContext).overridePendingTransition(R.anim.anim_bottom_in, 0);
                    mView.finishWithResultOk();
                }
            }
        } else {
            // A failed check also marks open ride as clicked, so a later passing check skips the
            // intro and opens the scanner.
            GlobalSPUtil.setClickedOpenRide(mContext);
            startActivity(OpenRideIntroActivity.getIntent(mContext, 2, 1));
            ((Activity)mContext).overridePendingTransition(R.anim.anim_bottom_in, 0);
            mView.finishWithResultOk();
        }
    }

    private void getDriverInfo() {
        mView.showRequestLoadingDialog();
        int code = FormStore.getInstance().getDriverCode();
        CarRequest.confirmPinCode(mContext, code, new ResponseListener<PinCodeInfoResult>() {
            // Set when the pay check is chained from onSuccess, so this request's onFinish leaves
            // the loading indicator for the pay check's onFinish to dismiss.
            private boolean mPayCheckStarted;

            @Override
            public void onSuccess(PinCodeInfoResult result) {
                // Stored before the pay check so DriverMatchFragment can read it once the check
                // passes.
                FormStore.getInstance().setDriverInfo(result);
                mPayCheckStarted = true;
                checkPayMethod();
            }

            @Override
            public void onError(PinCodeInfoResult result) {
                checkDriverInfoError(result);
            }

            @Override
            public void onFail(PinCodeInfoResult result) {
                checkDriverInfoError(result);
            }

            @Override
            public void onFinish(PinCodeInfoResult result) {
                if (mView != null && !mPayCheckStarted) {
                    mView.dismissRequestLoadingDialog();
                }
            }
        });
    }

    private void checkDriverInfoError(PinCodeInfoResult pinCodeInfoResult) {
        if (mView != null) {
            mView.showErrorView();
        }
        // Messages here go to a toast instead of the error text view; errno -1 uses the local
        // network-error string, and other codes use the server's errmsg.
        if (pinCodeInfoResult != null && !pinCodeInfoResult.isAvailable()) {
            if (pinCodeInfoResult.errno == -1) {
                ToastHelper.showShortInfo(mContext, mContext.getString(R.string.global_open_ride_net_error),  R.drawable.global_toast_error);
            } else {
                ToastHelper.showShortInfo(mContext, pinCodeInfoResult.errmsg,  R.drawable.global_toast_error);
            }
        }
    }

    private void gotoDriverConfirmPage() {
        startActivity(DriverMatchActivity.getIntent(mContext));
        // Finishes the loading screen after starting the driver page, leaving FormStore intact for
        // it to read.
        mView.finishWithResultOk();
    }

}
