// Stand-in for the card-binding SDK (a payment host): card type and network told from the card number's first digits.
package com.didi.payment.creditcard.base.binrule;

public interface ICardBinRule {
    /** 1 credit card, 2 debit card. */
    int getCardType(String cardNo);

    /** 1 Visa, 2 Mastercard, 3 American Express, 0 other. */
    int getCardOrg(String cardNo);
}
