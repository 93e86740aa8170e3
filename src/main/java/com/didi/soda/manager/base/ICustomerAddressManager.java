package com.didi.soda.manager.base;

import com.didi.soda.customer.foundation.rpc.entity.address.AddressEntity;

/**
 * Keeps the address the food is delivered to.
 */
public interface ICustomerAddressManager {
    /** The delivery address in use, or null before one is chosen. */
    AddressEntity getDelieveryAddress();
}
