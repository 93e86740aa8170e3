package com.didi.soda.bill.component.bill;

import com.didi.soda.customer.foundation.rpc.entity.bill.BillInfoEntity;
import com.didi.soda.customer.foundation.rpc.net.CustomerRpcCallback;

import java.util.ArrayList;
import java.util.Map;

/**
 * The checkout's state: the last bill, its coupon amounts and price lines. A paid order refreshes
 * the shop page; an unpaid one leaves everything as it is.
 */
public class CustomerBillPresenter {

    BillInfoEntity mBillInfoEntity;
    public int platformCouponAmount;
    public int shopCouponAmount;
    public int rCouponAmount;
    public ArrayList<Map<String, Object>> priceList = new ArrayList<>();

    public BillInfoEntity getBillInfoEntity() {
        return mBillInfoEntity;
    }

    /** The payment's answer for the order; only a paid order refreshes the shop. */
    public void onPayResult(boolean paid) {
        if (paid) {
            RefreshBusinessAfterSuccess.INSTANCE.invoke();
        }
    }

    /** Takes the bill answer: keeps the bill and copies its coupons and price lines. */
    public static class BillRpcCallback extends CustomerRpcCallback<BillInfoEntity> {
        public final CustomerBillPresenter presenter;

        public BillRpcCallback(CustomerBillPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onRpcSuccess(BillInfoEntity result, long cacheTime) {
            presenter.mBillInfoEntity = result;
            new BillRpcCopyFunction(this).invoke(result.platformCouponAmount, result.shopCouponAmount,
                    result.rCouponAmount, new ArrayList<>(result.priceList));
        }
    }
}
