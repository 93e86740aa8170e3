/*
 * Builds a banner item from a feed component: the component id always comes from the entity, and
 * the module position comes only from a payload.
 */
package com.didi.soda.customer.binder.model.banner;

import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;
import com.didi.soda.customer.foundation.rpc.entity.topgun.ComponentEntity;
import com.didi.soda.datasource.parser.FeedPayload;

/**
 * The image banner of the home feed.
 */
public class BannerRvModel implements RecyclerModel {
    public String mComponentId;
    public String mModuleId;
    public int mIndexInModule;

    public static BannerRvModel convertBannerEntity(ComponentEntity component, FeedPayload payload) {
        BannerRvModel model = new BannerRvModel();
        model.mComponentId = component.mComponentId;
        // With a null payload, mModuleId stays null and mIndexInModule stays 0.
        if (payload != null) {
            model.mModuleId = payload.mModuleId;
            model.mIndexInModule = payload.mIndexInModule;
        }
        return model;
    }
}
