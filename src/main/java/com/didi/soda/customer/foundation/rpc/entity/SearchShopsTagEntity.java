package com.didi.soda.customer.foundation.rpc.entity;

/**
 * A shop the search page suggests as a tag.
 */
public class SearchShopsTagEntity implements IEntity {
    private static final long serialVersionUID = 1L;

    public String mShopId;
    public String mShopName;
}
