package com.didi.payment.transfer.orderdetail.presenter;

import com.didi.payment.wallet.global.model.resp.WalletBaseResp;

/**
 * Pay result of a transfer order.
 */
public class TransPayResultResp extends WalletBaseResp {
    public PayResultData data;

    public static class PayResultData {
        /** 0 unpaid, 1 paying, 2 paid, 3 failed. */
        public int payStatus;
        public String orderId;
    }
}
