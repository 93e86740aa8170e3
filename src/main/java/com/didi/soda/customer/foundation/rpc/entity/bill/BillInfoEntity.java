package com.didi.soda.customer.foundation.rpc.entity.bill;

import com.didi.soda.customer.foundation.rpc.entity.IEntity;

import java.util.ArrayList;
import java.util.Map;

/**
 * The checkout bill as the server works it out: coupon amounts (in cents) and the price lines.
 */
public class BillInfoEntity implements IEntity {
    private static final long serialVersionUID = 1L;

    public int platformCouponAmount;
    public int shopCouponAmount;
    public int rCouponAmount;
    /** One map per price line: "name", "amount" and the line's display fields. */
    public ArrayList<Map<String, Object>> priceList = new ArrayList<>();
}
