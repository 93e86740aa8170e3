// Stand-in for the card-binding SDK (a payment host): the result of binding a card.
package com.didi.payment.creditcard.global.model.bean;

public class SignResult {
    public int errNo;
    public String errMsg;
    public String cardIndex;
}
