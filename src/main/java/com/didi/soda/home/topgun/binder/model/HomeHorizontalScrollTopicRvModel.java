package com.didi.soda.home.topgun.binder.model;

import android.content.Context;

import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;
import com.didi.soda.customer.foundation.rpc.entity.topgun.ComponentEntity;
import com.didi.soda.datasource.parser.FeedPayload;

/**
 * A horizontally scrolling topic of the home feed: drawn from its server template when it has
 * one, otherwise as a native slide.
 */
public class HomeHorizontalScrollTopicRvModel implements RecyclerModel {
    public String mComponentId;
    public String mTitle;
    /** The server template id; null for a native slide. */
    public String mTemplateId;
    public String mModuleId;

    /** A topic drawn from its server template. */
    public static HomeHorizontalScrollTopicRvModel convert(Context context, ComponentEntity component, FeedPayload payload) {
        HomeHorizontalScrollTopicRvModel model = convertSlideEntity(context, component, payload);
        model.mTemplateId = component.mComponentV2 == null ? null : component.mComponentV2.getTmplId();
        return model;
    }

    /** A topic drawn natively as a slide. */
    public static HomeHorizontalScrollTopicRvModel convertSlideEntity(Context context, ComponentEntity component, FeedPayload payload) {
        HomeHorizontalScrollTopicRvModel model = new HomeHorizontalScrollTopicRvModel();
        model.mComponentId = component.mComponentId;
        model.mTitle = component.mTitle;
        model.mModuleId = payload == null ? null : payload.mModuleId;
        return model;
    }
}
