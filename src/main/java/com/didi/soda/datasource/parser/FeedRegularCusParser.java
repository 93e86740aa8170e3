/*
 * Package-private feed parser registered for component type "6001".
 */
package com.didi.soda.datasource.parser;

import android.content.Context;
import android.text.TextUtils;

import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;
import com.didi.soda.customer.foundation.rpc.entity.topgun.ComponentEntity;
import com.didi.soda.home.topgun.binder.model.HomeHorizontalScrollTopicRvModel;

@ParserMeta(type = "6001")
class FeedRegularCusParser extends FeedParser {

    @Override
    public RecyclerModel parse(Context context, ComponentEntity component, FeedPayload payload) {
        // Only a V2 part with a non-empty template id produces a model. Any other component
        // returns null, so callers must handle a null result for this type.
        if (component.mComponentV2 != null && !TextUtils.isEmpty(component.mComponentV2.getTmplId())) {
            return HomeHorizontalScrollTopicRvModel.convert(context, component, payload);
        }
        return null;
    }
}
