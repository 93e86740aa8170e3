package com.didi.component.realtimeprice.model;

/**
 * The coupon helper line of the on-trip price card (a coupon the trip may use).
 */
public class CouponAssistantModel {
    public String text;
}
