// Stand-in for the payment SDK's wallet router: the sign-up waiting page is not part of this app, so going there is only logged.
package com.didi.payment.wallet.global.utils;

import android.content.Context;
import android.util.Log;

import com.didi.payment.base.service.IWalletService;

public final class WalletRouter {
    private WalletRouter() {
    }

    public static void gotoSignUpWaitingPage(Context context, IWalletService.AccountInfo info) {
        Log.i("WalletRouter", "sign-up waiting page, status " + info.status);
    }
}
