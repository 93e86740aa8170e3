// Stand-in for the card-binding SDK (a payment host): the list of card bins that are not accepted; it is empty here.
package com.didi.payment.creditcard.base.binrule;

import android.content.Context;

public class BlackCardRule {
    public BlackCardRule(Context context, String apolloName) {
    }

    public boolean isBlackCard(String cardNo) {
        return false;
    }
}
