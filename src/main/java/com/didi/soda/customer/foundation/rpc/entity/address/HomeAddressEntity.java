package com.didi.soda.customer.foundation.rpc.entity.address;

import com.didi.soda.customer.foundation.rpc.entity.IEntity;

/**
 * The address the home feed is for (the delivery or the located one), as the server sends it.
 */
public class HomeAddressEntity implements IEntity {
    private static final long serialVersionUID = 1L;

    public AddressEntity address;
}
