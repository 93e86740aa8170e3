// Stand-in for the card-binding SDK (a payment host): the credit/debit choice of the card form; 0 while nothing is chosen.
package com.didi.payment.creditcard.global.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CardTypeSelectView extends LinearLayout {
    private int cardType;

    public CardTypeSelectView(Context context) {
        super(context);
    }

    public CardTypeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }
}
