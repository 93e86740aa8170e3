/*
 * Feed parser registered for component type "6000" that chooses between two list-model builders
 * based on the component's V2 part.
 */
package com.didi.soda.datasource.parser;

import android.content.Context;
import android.text.TextUtils;

import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;
import com.didi.soda.customer.foundation.rpc.entity.topgun.ComponentEntity;
import com.didi.soda.home.topgun.binder.model.HomeEfoRvModel;
import com.didi.soda.home.topgun.binder.model.HomeHorizontalScrollTopicRvModel;

@ParserMeta(type = "6000")
public class FeedEFOParser extends FeedParser {

    public FeedEFOParser() {
        super();
    }

    @Override
    public RecyclerModel parse(Context context, ComponentEntity component, FeedPayload payload) {
        // A V2 part with a non-empty template id is built as a horizontal scroll topic model. A
        // missing V2 part or an empty template id falls back to HomeEfoRvModel.convertRvModel.
        if (component.mComponentV2 != null && !TextUtils.isEmpty(component.mComponentV2.getTmplId())) {
            return HomeHorizontalScrollTopicRvModel.convert(context, component, payload);
        } else {
            return HomeEfoRvModel.convertRvModel(context, component, payload);
        }
    }
}
