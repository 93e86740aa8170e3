// Stand-in for the payment SDK's toast.
package com.didi.payment.base.utils;

import android.content.Context;
import android.widget.Toast;

public final class WalletToast {
    private WalletToast() {
    }

    public static void showFailedMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
