package com.didi.soda.customer.foundation.rpc.entity.cart;

import com.didi.soda.customer.foundation.rpc.entity.IEntity;

/**
 * A dish in the cart and how many of it.
 */
public class CartItemEntity implements IEntity {
    private static final long serialVersionUID = 1L;

    public String itemId;
    public int amount;
}
