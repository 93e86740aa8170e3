package com.didi.soda.manager.base;

import com.didi.soda.customer.foundation.rpc.entity.address.AddressEntity;

/**
 * The food-delivery home: refreshes its feed.
 */
public interface ICustomerHomeManager {
    /** Locates the user, then refreshes the home feed; source tells who asked (1 the guide page). */
    void locateThenRefreshHome(int source);

    /** Refreshes the home feed for the address the user chose. */
    void refreshHomeByAddress(AddressEntity address);
}
