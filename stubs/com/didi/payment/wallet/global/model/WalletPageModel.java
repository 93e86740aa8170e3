// Stand-in for the payment SDK's wallet server (a payment host): the apply form holds only the terms link and account creation is refused, so no wallet account is opened.
package com.didi.payment.wallet.global.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.payment.wallet.global.model.resp.WalletCreateAccountResp;
import com.didi.payment.wallet.global.model.resp.WalletGetApplyInfoResp;
import com.didichuxing.foundation.rpc.RpcService;

public class WalletPageModel {
    public static final int ERRNO_NOT_AVAILABLE = 60001;
    public static final String MSG_NOT_AVAILABLE = "Wallet sign-up is not available";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public WalletPageModel(Context context) {
    }

    public void getApplyInfo(RpcService.Callback<WalletGetApplyInfoResp> callback) {
        WalletGetApplyInfoResp resp = new WalletGetApplyInfoResp();
        resp.data = new WalletGetApplyInfoResp.CPFInfo();
        resp.data.termsUrl = "https://example.com/99pay/wallet_terms.pdf";
        MAIN.post(() -> callback.onSuccess(resp));
    }

    public void createAccount(String name, String birthday, String cpf, String email,
                              RpcService.Callback<WalletCreateAccountResp> callback) {
        WalletCreateAccountResp resp = new WalletCreateAccountResp();
        resp.errno = ERRNO_NOT_AVAILABLE;
        resp.errmsg = MSG_NOT_AVAILABLE;
        MAIN.post(() -> callback.onSuccess(resp));
    }
}
