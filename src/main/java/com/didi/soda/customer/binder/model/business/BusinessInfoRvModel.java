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
    public String mRecId;
    public String mModuleType;
    public int mPageInModule;
    public int mRowInModule;
    public int mColumnInModule;
    /** Where the card shows (2: the search results) and the component type it came from. */
    public int mSource;
    public String mComponentType;
    public com.didi.soda.customer.animation.transitions.name.BusinessTransitionNameSet mTransitionNameSet;

    /** The card of a shop entity, in the given card style, for the given place. */
    public static BusinessInfoRvModel convertBusinessInfoEntity(com.didi.soda.customer.foundation.rpc.entity.BusinessInfoEntity entity,
                                                                int type, int source, android.content.Context context, String componentType) {
        BusinessInfoRvModel model = new BusinessInfoRvModel();
        model.mType = type;
        model.mSource = source;
        model.mComponentType = componentType;
        if (entity != null) {
            model.mShopId = entity.shopId;
            model.mShopName = entity.shopName;
            model.mDeliveryDesc = entity.deliveryDesc;
        }
        return model;
    }
}
