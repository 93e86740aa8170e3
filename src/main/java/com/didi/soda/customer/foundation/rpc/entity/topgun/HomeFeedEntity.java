package com.didi.soda.customer.foundation.rpc.entity.topgun;

import com.didi.soda.customer.foundation.rpc.entity.IEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One answer of the home feed: its components, in order.
 */
public class HomeFeedEntity implements IEntity {
    private static final long serialVersionUID = 1L;

    public String mRecId;
    public List<ComponentEntity> mComponentList = new ArrayList<>();
    /** The filters of the filter bar above the feed. */
    public List<com.didi.soda.home.topgun.model.FilterModel> mFilterList = new ArrayList<>();
}
