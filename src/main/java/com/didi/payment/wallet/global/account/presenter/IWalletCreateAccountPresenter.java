package com.didi.payment.wallet.global.account.presenter;

import com.didi.payment.base.mvp.IPresenter;

/**
 * Presenter of the wallet account form.
 */
public interface IWalletCreateAccountPresenter<V> extends IPresenter<V> {
    void createAccount(String name, String birthday, String cpf, String email);

    /** Asks for a position once, then checks the location gate again. */
    void requestLocationOnce();
}
