// Stand-in for the card-binding SDK (a payment host): the result of checking a scanned card.
package com.didi.payment.creditcard.global.model.bean;

public class OCRVerifyInfo {
    public int errNo;
    public String errMsg;
}
