/*
 * Carries the server's answer to a wallet account creation; the account state is in
 * data.accountStatus as an IWalletService.AccountInfo.
 */
package com.didi.payment.wallet.global.model.resp;

import com.didi.payment.base.service.IWalletService;

import java.io.Serializable;

/**
 * Answer to a wallet account creation.
 */
public class WalletCreateAccountResp extends WalletBaseResp {
    public Data data;

    public static class Data implements Serializable {
        public IWalletService.AccountInfo accountStatus;
    }
}
