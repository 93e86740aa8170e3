package com.didi.payment.wallet.global.account.view;

import com.didi.payment.wallet.global.model.resp.WalletGetApplyInfoResp;

/**
 * The wallet account form.
 */
public interface IWalletCreateAccountView {
    void showData(WalletGetApplyInfoResp.CPFInfo cpfInfo);

    /** The location gate: what is missing of location service and permission. */
    void showErrorPage(boolean locEnable, boolean hasLocPermission);

    void hideErrorPage();

    void showHomelandCityErrorPage();

    void showLoading();

    void hideLoading();
}
