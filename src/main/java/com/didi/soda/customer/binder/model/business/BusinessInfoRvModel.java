package com.didi.soda.customer.binder.model.business;

import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;

/**
 * One shop card of the feed: the shop and where it sits in its feed module.
 */
public class BusinessInfoRvModel implements RecyclerModel {
    /** The card style; 0 is the two-column card. */
    public int mType;
    public String mShopId;
    public String mShopName;
    /** Delivery time and fee, as the feed words them. */
    public String mDeliveryDesc;
    public String mModuleId;
    public int mModuleIndex;
    public int mIndexInModule;
}
