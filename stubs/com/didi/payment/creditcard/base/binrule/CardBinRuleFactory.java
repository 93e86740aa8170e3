// Stand-in for the card-binding SDK (a payment host): the bin rule of a country; every card counts as a credit card here.
package com.didi.payment.creditcard.base.binrule;

import android.content.Context;

public final class CardBinRuleFactory {
    private CardBinRuleFactory() {
    }

    public static ICardBinRule createCardBinRule(Context context, String apolloName) {
        return new ICardBinRule() {
            @Override
            public int getCardType(String cardNo) {
                return 1;
            }

            @Override
            public int getCardOrg(String cardNo) {
                String digits = cardNo == null ? "" : cardNo.replace(" ", "");
                if (digits.startsWith("4")) {
                    return 1;
                }
                if (digits.startsWith("5")) {
                    return 2;
                }
                if (digits.startsWith("34") || digits.startsWith("37")) {
                    return 3;
                }
                return 0;
            }
        };
    }
}
