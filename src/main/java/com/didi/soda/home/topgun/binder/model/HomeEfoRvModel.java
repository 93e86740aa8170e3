/*
 * Copies the id and title of one EFO feed component and the module id from its feed payload into a
 * list model.
 */
package com.didi.soda.home.topgun.binder.model;

import android.content.Context;

import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;
import com.didi.soda.customer.foundation.rpc.entity.topgun.ComponentEntity;
import com.didi.soda.datasource.parser.FeedPayload;

/**
 * The EFO component of the home feed drawn natively.
 */
public class HomeEfoRvModel implements RecyclerModel {
    public String mComponentId;
    public String mTitle;
    public String mModuleId;

    public static HomeEfoRvModel convertRvModel(Context context, ComponentEntity component, FeedPayload payload) {
        HomeEfoRvModel model = new HomeEfoRvModel();
        model.mComponentId = component.mComponentId;
        model.mTitle = component.mTitle;
        // A null payload leaves the module id null, while the id and title are still copied from
        // the component, which must not be null.
        model.mModuleId = payload == null ? null : payload.mModuleId;
        return model;
    }
}
