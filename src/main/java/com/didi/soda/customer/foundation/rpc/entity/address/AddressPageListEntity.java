package com.didi.soda.customer.foundation.rpc.entity.address;

import com.didi.soda.customer.foundation.rpc.entity.IEntity;

import java.util.List;

/**
 * The address list page's data: the address in use, the located one and the saved ones.
 */
public class AddressPageListEntity implements IEntity {
    private static final long serialVersionUID = 1L;

    public HomeAddressEntity deliveryAddress;
    public HomeAddressEntity locationAddress;
    public List<AddressEntity> historyAddressList;
    public String recid;
}
