/*
 * Feed parser registered for component type "4000" that builds a horizontal scroll topic model in
 * one of two ways.
 */
package com.didi.soda.datasource.parser;

import android.content.Context;
import android.text.TextUtils;

import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;
import com.didi.soda.customer.foundation.rpc.entity.topgun.ComponentEntity;
import com.didi.soda.home.topgun.binder.model.HomeHorizontalScrollTopicRvModel;

@ParserMeta(type = "4000")
public class FeedTopicParser extends FeedParser {

    public FeedTopicParser() {
        super();
    }

    @Override
    public RecyclerModel parse(Context context, ComponentEntity component, FeedPayload payload) {
        RecyclerModel model;
        // A V2 part with a non-empty template id goes through convert. Any other component,
        // including one with no V2 part, goes through convertSlideEntity instead.
        if (component.mComponentV2 != null && !TextUtils.isEmpty(component.mComponentV2.getTmplId())) {
            model = HomeHorizontalScrollTopicRvModel.convert(context, component, payload);
        } else {
            model = HomeHorizontalScrollTopicRvModel.convertSlideEntity(context, component, payload);
        }
        return model;
    }
}
