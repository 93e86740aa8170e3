/*
 * Handles the intro fragment's two actions. startToConnect opens the QR scanner and then closes
 * the intro with OK. addOnlineCreditCard opens the payment SDK's add-card screen with request code
 * 100. When that screen returns RESULT_OK, goToNextPage checks FormStore: a ride opened from a
 * deep link goes to driver matching, and any other goes to the scanner. Each path closes the intro
 * through mView only after starting the next activity.
 */
package com.didi.component.openride.openrideintro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.core.PresenterGroup;
import com.didi.component.openride.drivermatch.DriverMatchActivity;
import com.didi.component.openride.qrcodescanner.QRCodeScannerActivity;
import com.didi.payment.creditcard.open.DidiGlobalAddCardData;
import com.didi.sdk.global.DidiGlobalPayApiFactory;

public class OpenRideIntroPresenter extends PresenterGroup<IOpenRideIntroView> {

    private static final int REQUEST_CODE_SIGN_CARD = 100;

    public OpenRideIntroPresenter(Context context, Bundle bundle){
        super(context,bundle);
    }

    public void startToConnect(){
        startActivity(QRCodeScannerActivity.getIntent(mContext));
        // Launches first, then finishes the intro, so the scanner opens over the closing screen.
        mView.finishOpenRideIntroOk();
    }

    public void addOnlineCreditCard(){
        DidiGlobalAddCardData.AddCardParam mAddCardParam = new DidiGlobalAddCardData.AddCardParam();
        mAddCardParam.bindType = 1;
        // The add-card screen is launched for a result; onActivityResult compares the returned
        // code against REQUEST_CODE_SIGN_CARD.
        DidiGlobalPayApiFactory.createDidiPay().startAddCreditCardActivity(getHost(), requestCodeForHost(REQUEST_CODE_SIGN_CARD), mAddCardParam);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_CODE_SIGN_CARD:
                // A cancelled or failed add-card result leaves the intro open so the user can
                // retry or close it.
                if (resultCode == Activity.RESULT_OK) {
                    goToNextPage();
                }
                break;
            default:
                break;
        }

    }

    private void goToNextPage(){
        if (FormStore.getInstance().isOpenRideFromDeepLink()) {
            gotoDriverConfirmPage();
        } else {
            startToConnect();
        }
    }

    private void gotoDriverConfirmPage() {
        startActivity(DriverMatchActivity.getIntent(mContext));
        mView.finishOpenRideIntroOk();
    }

}
