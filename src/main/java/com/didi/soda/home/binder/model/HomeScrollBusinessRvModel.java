package com.didi.soda.home.binder.model;

import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;

/**
 * A horizontal strip of shops of one feed module.
 */
public class HomeScrollBusinessRvModel implements RecyclerModel {
    public String mModuleId;
    public String mModuleTitle;
    public int mModuleIndex;
    /** Height of the tallest shop card, so all cards of the strip line up. */
    public int mMaxBusinessHeight;
    public java.util.List<com.didi.soda.customer.binder.model.business.BusinessInfoRvModel> mBusinessInfoRvModels = new java.util.ArrayList<>();
    /** The module has more shops than the strip: a "more" cell follows the last card. */
    public boolean mHasMore;
}
