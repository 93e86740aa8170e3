package com.didi.component.business.model;

import java.io.Serializable;

/**
 * One card of the home "where to" list (a recent or recommended place, a tip): its card type.
 */
public class HomeCardModel implements Serializable {
    public int cardType;

    public int getCardType() {
        return cardType;
    }
}
