/*
 * Presenter for the bank-transfer top-up screen, implementing
 * WalletBankTransferContract.Presenter; its constructor stores the hosting activity and the view.
 */
package com.didi.payment.wallet.global.useraccount.topup.banktransfer.presenter;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.wallet.global.useraccount.topup.banktransfer.contract.WalletBankTransferContract;

public class WalletBankTransferPresenter implements WalletBankTransferContract.Presenter {

    private FragmentActivity mContext;
    /**
     * Typed as the contract's View, so only refreshUI and onNetworkError can be called through it.
     */
    private WalletBankTransferContract.View mView;

    public WalletBankTransferPresenter(FragmentActivity context,
                                       WalletBankTransferContract.View view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void requestData() {

    }
}
