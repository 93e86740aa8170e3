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
    public String mModuleType;
    public int mIndexInModule;
    public int mPageInModule;
    public String mRecId;
    public int mSource;

    /**
     * The strip of a slide entity: one wide card per shop, in the module's place; the "more" cell
     * follows only when showMore is set and the module has more shops.
     */
    public static HomeScrollBusinessRvModel convertSlideEntity(com.didi.soda.customer.foundation.rpc.entity.SlideBusinessInfoEntity entity,
                                                               int source, String moduleId, String moduleTitle, String moduleType,
                                                               int moduleIndex, int indexInModule, int pageInModule, String recId,
                                                               boolean showMore, boolean isCache, android.content.Context context) {
        HomeScrollBusinessRvModel model = new HomeScrollBusinessRvModel();
        model.mSource = source;
        model.mModuleId = moduleId;
        model.mModuleTitle = moduleTitle;
        model.mModuleType = moduleType;
        model.mModuleIndex = moduleIndex;
        model.mIndexInModule = indexInModule;
        model.mPageInModule = pageInModule;
        model.mRecId = recId;
        if (entity != null && entity.shops != null) {
            int index = 0;
            for (com.didi.soda.customer.foundation.rpc.entity.BusinessInfoEntity shop : entity.shops) {
                com.didi.soda.customer.binder.model.business.BusinessInfoRvModel card =
                        com.didi.soda.customer.binder.model.business.BusinessInfoRvModel.convertBusinessInfoEntity(shop, 1, source, context, "shopSlide");
                card.mModuleId = moduleId;
                card.mModuleIndex = moduleIndex;
                card.mIndexInModule = index++;
                card.mRecId = recId;
                model.mBusinessInfoRvModels.add(card);
            }
            model.mHasMore = showMore && entity.hasMore;
        }
        return model;
    }
}
