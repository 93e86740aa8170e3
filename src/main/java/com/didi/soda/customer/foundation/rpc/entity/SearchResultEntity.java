package com.didi.soda.customer.foundation.rpc.entity;

import java.util.List;

/**
 * One page of search results: its modules (shops, shop strips, word cards) and whether more follow.
 */
public class SearchResultEntity implements IEntity {
    private static final long serialVersionUID = 1L;

    public List<ModuleEntity> modules;
    public String recId;
    public boolean hasMore;
}
