package com.didi.component.common.model;

import com.didi.travel.psnger.common.net.base.BaseObject;

import java.util.List;

/**
 * The list of new-user coupons the coupon card can show, with the card's button text.
 */
public class HomeNewCouponModel extends BaseObject {

    public String buttonText;
    public List<HomeCouponPerception> couponList;
}
