// Stand-in for the unified pay SDK (a payment host): one way to pay. Checking the pay result always answers "not paid": no payment is made here.
package com.didi.unifiedPay.sdk.internal;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.didi.unifiedPay.sdk.model.PrepayInfo;

public abstract class PayMethod {
    /** The page that pays: opens the pay pages and hears the result. */
    public interface PayCallback {
        void startActivityForResult(Intent intent, int requestCode);

        void onPayResult(boolean paid);
    }

    protected FragmentActivity mActivity;
    protected PayCallback mCallback;

    public void init(FragmentActivity activity, PayCallback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    /** Starts paying; false when this method cannot pay with the given data. */
    public boolean onPay(PrepayInfo prepayInfo) {
        return checkPaySupport(prepayInfo) && checkDataValid(prepayInfo);
    }

    protected abstract <T> boolean checkPaySupport(T data);

    protected abstract <T> boolean checkDataValid(T data);

    /** Asks the pay server for the result of this payment; the answer is "not paid". */
    protected void initPayResultCheckAlarm(Object extra) {
        if (mCallback != null) {
            mCallback.onPayResult(false);
        }
    }
}
