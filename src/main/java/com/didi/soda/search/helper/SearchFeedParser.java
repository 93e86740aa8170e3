/*
 * Turns a server feed module and its component entities into a module struct of typed list-item
 * models for the search page. `parseModule` copies the module's id, title and type, then walks the
 * components in order. For each one it advances a position counter that lives on the parser
 * instance and hands off to `parseComponent`. Because the counter survives between calls, one
 * parser must see a feed's pages in order, and the `reset` flag marks where numbering starts
 * again.
 */
package com.didi.soda.search.helper;

import android.content.Context;
import android.text.TextUtils;

import com.didi.soda.blocks.TemplateManager;
import com.didi.soda.blocks.model.ComponentModel;
import com.didi.soda.customer.animation.transitions.name.BusinessTransitionNameSet;
import com.didi.soda.customer.binder.model.business.BusinessInfoRvModel;
import com.didi.soda.customer.foundation.rpc.entity.ComponentEntity;
import com.didi.soda.customer.foundation.rpc.entity.ModuleEntity;
import com.didi.soda.customer.foundation.util.GsonUtil;
import com.didi.soda.home.binder.model.HomeScrollBusinessRvModel;
import com.didi.soda.home.component.feed.helper.FeedComponentStruct;
import com.didi.soda.home.component.feed.helper.FeedModuleStruct;
import com.didi.soda.home.topgun.binder.model.HomeBusinessInfoRvModel;
import com.didi.soda.search.binder.model.SearchRecommendCardModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class SearchFeedParser {

    /**
     * Position of the current component, used for tracking coordinates. With `reset`, it equals
     * the index within this module's list, so three components get 0, 1 and 2. Without `reset`, it
     * keeps counting from the previous call, so a following page of two gets 3 and 4.
     */
    private int mMaxComponentIndex = 0;

    public FeedModuleStruct parseModule(FeedModuleStruct moduleModel, ModuleEntity entity, Context context,
                                        int pageInModule, String recId, boolean reset, int mModuleIndex) {
        moduleModel.mModuleId = entity.moduleId;
        moduleModel.mModuleTitle = entity.title;
        moduleModel.mType = entity.type;
        int index = 0;
        for (ComponentEntity componentEntity : entity.mComponentEntityList) {
            // With `reset`, the counter is set from the local index. Otherwise it is incremented
            // before use, which means a fresh parser called without `reset` numbers its first
            // component 1.
            if (reset) {
                mMaxComponentIndex = index;
            } else {
                mMaxComponentIndex++;
            }
            parseComponent(componentEntity, moduleModel, context, pageInModule, recId, mModuleIndex);
            index++;
        }
        return moduleModel;
    }

    /**
     * Chooses the model by the entity's type string. An entity of any other type still adds a
     * component struct, but with no type and no list model set.
     */
    private void parseComponent(ComponentEntity entity, FeedModuleStruct moduleModel, Context context, int mPageInModule, String mRecId, int mModuleIndex) {
        FeedComponentStruct componentModel = new FeedComponentStruct();
        if ("shopSmall".equals(entity.type)) {
            componentModel.mType = "shopSmall";
            BusinessInfoRvModel business = BusinessInfoRvModel
                    .convertBusinessInfoEntity(entity.mBusinessInfoEntity, 0, 2, context, entity.type);
            business.mRecId = mRecId;
            business.mModuleId = moduleModel.mModuleId;
            business.mModuleType = moduleModel.mType;
            business.mModuleIndex = mModuleIndex;
            business.mPageInModule = mPageInModule;
            business.mIndexInModule = mMaxComponentIndex;
            // The position is laid out as a two-column grid. For example, index 5 gives row 2 (5 /
            // 2) and column 1 (5 % 2).
            business.mRowInModule = mMaxComponentIndex / 2;
            business.mColumnInModule = mMaxComponentIndex % 2;

            // The transition names are keyed on module id and shop id, so the same shop appearing
            // in two modules gets distinct names.
            business.mTransitionNameSet = BusinessTransitionNameSet.newInstance(context, business.mModuleId, business.mShopId);

            componentModel.setRvModel(business);
        } else if ("shopSlide".equals(entity.type)) {
            componentModel.mType = "shopSlide";
            // The slide card receives the counter as its index, but it is given no row or column.
            HomeScrollBusinessRvModel slideBusiness = HomeScrollBusinessRvModel
                    .convertSlideEntity(entity.mSlideBusinessInfoEntity, 2, moduleModel.mModuleId, moduleModel.mModuleTitle, moduleModel.mType,
                            0, mMaxComponentIndex, mPageInModule, mRecId, true, false, context);
            componentModel.setRvModel(slideBusiness);
        } else if ("searchWords".equals(entity.type)) {
            componentModel.mType = "searchWords";
            SearchRecommendCardModel searchRecommend = SearchRecommendCardModel.convertSearchRecommendEntity(entity.mSearchWordsEntity);
            searchRecommend.mRecId = mRecId;
            searchRecommend.mModuleId = moduleModel.mModuleId;
            searchRecommend.mModuleType = moduleModel.mType;
            searchRecommend.mModuleIndex = mModuleIndex;
            searchRecommend.mPageInModule = mPageInModule;
            searchRecommend.mIndexInModule = mMaxComponentIndex;
            // Uses the same two-column grid as `shopSmall`, so index 4 gives row 2 and column 0.
            searchRecommend.mRowInModule = mMaxComponentIndex / 2;
            searchRecommend.mColumnInModule = mMaxComponentIndex % 2;
            searchRecommend.mComponentType = entity.type;
            componentModel.setRvModel(searchRecommend);
        } else if ("shopWithItems".equals(entity.type)) {
            componentModel.mType = "shopWithItems";
            HomeBusinessInfoRvModel homeBusinessInfoRvModel = HomeBusinessInfoRvModel.convertBusinessInfoEntity(entity.mBusinessInfoEntity);
            homeBusinessInfoRvModel.mRecId = mRecId;
            homeBusinessInfoRvModel.mModuleId = moduleModel.mModuleId;
            homeBusinessInfoRvModel.mModuleType = moduleModel.mType;
            //所有流模块外露整形index
            homeBusinessInfoRvModel.mModuleIndex = mModuleIndex + "";
            homeBusinessInfoRvModel.mPageInModule = mPageInModule;
            //商家层cell曝光坐标
            homeBusinessInfoRvModel.mIndexInModule = mMaxComponentIndex;
            // Shop-with-items cells take a full row each, so the row equals the index and the
            // column is always 0.
            homeBusinessInfoRvModel.mRowInModule = mMaxComponentIndex;
            homeBusinessInfoRvModel.mColumnInModule = 0;
            homeBusinessInfoRvModel.mComponentType = entity.type;
            homeBusinessInfoRvModel.mPageId = "searchPage";
            homeBusinessInfoRvModel.mSource = 2;

            // A non-empty template id in the V2 component switches this entry to a
            // template-rendered model. Without one, the plain business model is used directly.
            if (entity.mComponentV2 != null && !TextUtils.isEmpty(entity.mComponentV2.getTmplId())) {
                componentModel.setRvModel(createComponentModel(homeBusinessInfoRvModel, entity));
            } else {
                componentModel.setRvModel(homeBusinessInfoRvModel);
            }
        }
        moduleModel.addFeedComponent(componentModel);
    }

    /**
     * Wraps the business model for template rendering. It overwrites the model's module type with
     * the template id, and its module index with the template tag when the tag is non-empty. As a
     * result, tracking fields differ from those of the plain path.
     */
    private ComponentModel createComponentModel(HomeBusinessInfoRvModel homeBusinessInfoRvModel, ComponentEntity entity) {
        ComponentModel componentModel = new ComponentModel();
        homeBusinessInfoRvModel.mModuleType = entity.mComponentV2.getTmplId();
        if (!TextUtils.isEmpty(entity.mComponentV2.getTmplTag())) {
            homeBusinessInfoRvModel.mModuleIndex = entity.mComponentV2.getTmplTag();
        }
        JsonParser parser = new JsonParser();
        componentModel.setDataModel(homeBusinessInfoRvModel);
        componentModel.setTemplateId(entity.mComponentV2.getTmplId());
        if (entity.mComponentV2.getTmplId() != null) {
            // The whole component entity is serialized to JSON and parsed back into a
            // `JsonObject`, so the template's widget tree binds against the raw entity fields. The
            // business model is held separately as the data model.
            componentModel.setWidgetNodeModel(TemplateManager.Companion.get()
                    .bindWidgetNode(entity.mComponentV2.getTmplId(), (JsonObject) parser.parse(GsonUtil.toJson(entity)), componentModel));
        }
        return componentModel;
    }
}
