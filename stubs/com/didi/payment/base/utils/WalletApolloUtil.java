// Stand-in for the payment SDK's toggle helper: reads the toggles of the toggle stand-in.
package com.didi.payment.base.utils;

import com.didichuxing.apollo.sdk.Apollo;

public final class WalletApolloUtil {
    private WalletApolloUtil() {
    }

    public static boolean getStatus(String toggle) {
        return Apollo.getToggle(toggle).allow();
    }

    public static boolean isNewPayMethodListEnable() {
        return getStatus("ibt_wallet_new_pay_method_list_toggle");
    }
}
