package com.didi.soda.customer.foundation.rpc.entity;

import java.util.List;

/**
 * A horizontal strip of shops, and whether the module has more of them.
 */
public class SlideBusinessInfoEntity implements IEntity {
    private static final long serialVersionUID = 1L;

    public List<BusinessInfoEntity> shops;
    public boolean hasMore;
}
