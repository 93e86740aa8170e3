package com.didi.soda.customer.foundation.rpc.entity.address;

import com.didi.soda.customer.foundation.rpc.entity.IEntity;

/**
 * How an order is delivered: the method's id and the words the order shows for it.
 */
public class DeliveryMethodEntity implements IEntity {
    private static final long serialVersionUID = 1L;

    public int deliveryMethod;
    public String title;
    public String desc;
}
