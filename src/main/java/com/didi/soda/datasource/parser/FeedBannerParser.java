/*
 * Feed parser registered for component type "2000". It turns a component and its payload into a
 * banner list model by delegating entirely to BannerRvModel.convertBannerEntity.
 */
package com.didi.soda.datasource.parser;

import android.content.Context;

import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;
import com.didi.soda.customer.binder.model.banner.BannerRvModel;
import com.didi.soda.customer.foundation.rpc.entity.topgun.ComponentEntity;

@ParserMeta(type = "2000")
public class FeedBannerParser extends FeedParser {

    public FeedBannerParser() {
        super();
    }

    @Override
    public RecyclerModel parse(Context context, ComponentEntity component, FeedPayload payload) {
        return BannerRvModel.convertBannerEntity(component, payload);
    }
}
