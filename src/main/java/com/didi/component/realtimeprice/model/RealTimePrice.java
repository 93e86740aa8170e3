package com.didi.component.realtimeprice.model;

/**
 * The price the on-trip price card shows: the meter's fare (or the total), the fare before a
 * discount, a description, and whether the card opens the price detail.
 */
public class RealTimePrice {
    /** The meter's running fare; shown in place of the total when set. */
    public String meterFare;
    public String totalPrice;
    /** The fare before the discount, struck through beside the price; none when empty. */
    public String preFare;
    public String desc;
    /** The card shows an arrow and opens the price detail when tapped. */
    public boolean showArrow;
    /** The price detail is closed for this order: no arrow, no tap. */
    public boolean isDetailPriceClosed;
}
