/*
 * Pairs a presenter that requests data with a view that either renders Brazil bank-transfer extra
 * data or reports a network error.
 */
package com.didi.payment.wallet.global.useraccount.topup.banktransfer.contract;

import com.didi.payment.wallet.global.model.resp.WalletTopUpChannelResp;

public interface WalletBankTransferContract {

    interface Presenter {
        void requestData();
    }

    interface View {
        void refreshUI(WalletTopUpChannelResp.ExtraDataBrazilBankTransfer extraData);
        void onNetworkError();
    }
}
