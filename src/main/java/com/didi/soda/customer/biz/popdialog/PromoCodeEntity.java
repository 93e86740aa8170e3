package com.didi.soda.customer.biz.popdialog;

import com.didi.soda.customer.foundation.rpc.entity.IEntity;

/**
 * The promo code the user came with (from a link), sent along when popups are fetched.
 */
public class PromoCodeEntity implements IEntity {
    private static final long serialVersionUID = 1L;

    public String promoCode;
}
