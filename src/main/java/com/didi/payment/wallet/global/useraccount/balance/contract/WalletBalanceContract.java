/*
 * Pairs the presenter and view interfaces for a paged balance-statement screen. The presenter
 * requests the first page, the next page, or a retry, and the view receives each batch with a
 * hasMoreData flag, plus first-load loading and network-error callbacks.
 */
package com.didi.payment.wallet.global.useraccount.balance.contract;

import com.didi.payment.wallet.global.useraccount.balance.model.BalanceResp;

import java.util.List;

public interface WalletBalanceContract {

    interface Presenter {

        void requestData();
        void requestMoreData();
        void retryRequestData();
    }

    interface View {

        void onBalanceDataSuccessful(List<BalanceResp.StatementBean> data, boolean hasMoreData);
        void onBalanceMoreDataSuccessful(List<BalanceResp.StatementBean> data, boolean hasMoreData);
        void onNetworkError();
        void showLoadingFirstTime();
        void dismissLoadingFirstTime();
    }
}
