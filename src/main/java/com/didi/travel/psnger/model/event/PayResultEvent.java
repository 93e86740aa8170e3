package com.didi.travel.psnger.model.event;

/**
 * The payment result of an order as the trip pages show it: the result status (10/11 paying or
 * failed, 13 paid), a title, subtitle, its colour and a link.
 */
public class PayResultEvent {
    public int payResultStatus;
    public String payStatusTitle;
    public String payStatusSubTitle;
    public String payStatusColor;
    public String payStatusLink;
}
