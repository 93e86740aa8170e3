package com.didi.soda.home.component.feed.helper;

import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;

/**
 * One parsed component of a feed module: its type and the list model that draws it (none for a
 * type nothing draws).
 */
public class FeedComponentStruct {
    public String mType;
    private RecyclerModel mRvModel;

    public RecyclerModel getRvModel() {
        return mRvModel;
    }

    public void setRvModel(RecyclerModel rvModel) {
        mRvModel = rvModel;
    }
}
