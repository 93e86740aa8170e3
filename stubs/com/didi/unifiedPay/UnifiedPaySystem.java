// Stand-in for the maker's unified payment SDK: makes the bill's pay system; there is no payment service here, so every bill stays unpaid (a test may set another status).
package com.didi.unifiedPay;

import android.content.Context;

import com.didi.unifiedPay.sdk.internal.PayConstant;
import com.didi.unifiedPay.sdk.internal.api.IUnifiedPayApi;

public final class UnifiedPaySystem {
    private static volatile int sPayStatus = com.didi.unifiedPay.sdk.model.BasicPayInfo.STATUS_UNPAID;

    private static volatile com.didi.unifiedPay.sdk.model.BasicBill sBill;

    private UnifiedPaySystem() {
    }

    /** The bill every pay info carries; none unless a test sets one. */
    public static void setBill(com.didi.unifiedPay.sdk.model.BasicBill bill) {
        sBill = bill;
    }

    /** The pay status every bill reports; unpaid unless a test sets another. */
    public static void setPayStatus(int payStatus) {
        sPayStatus = payStatus;
    }

    public static IUnifiedPayApi createUnifiedPay(Context context, PayConstant.PayBillType billType) {
        return new UnpaidPayApi();
    }

    /** The bill of the order given to init: unpaid (pay status 1) unless a test set another, with no bill unless a test set one. */
    private static final class UnpaidPayApi implements IUnifiedPayApi {
        private final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        private boolean destroyed;

        @Override
        public void init(int bid, String oid, androidx.fragment.app.FragmentManager fragmentManager) {
        }

        @Override
        public void getBasicPayInfo(final com.didi.unifiedPay.sdk.internal.PayServiceCallback<com.didi.unifiedPay.sdk.model.BasicPayInfo> callback) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (destroyed || callback == null) {
                        return;
                    }
                    com.didi.unifiedPay.sdk.model.BasicPayInfo info = new com.didi.unifiedPay.sdk.model.BasicPayInfo();
                    info.payStatus = sPayStatus;
                    info.billBasic = sBill;
                    callback.onSuccess(info);
                }
            });
        }

        @Override
        public void onDestroy() {
            destroyed = true;
        }
    }
}
