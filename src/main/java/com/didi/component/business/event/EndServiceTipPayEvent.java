package com.didi.component.business.event;

/** A tip was put to payment: where it was offered (the card or the rating) and its amount. */
public class EndServiceTipPayEvent {
    public String source;
    public String tipFee;

    public EndServiceTipPayEvent(String source, String tipFee) {
        this.source = source;
        this.tipFee = tipFee;
    }
}
