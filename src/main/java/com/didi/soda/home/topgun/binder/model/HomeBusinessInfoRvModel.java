package com.didi.soda.home.topgun.binder.model;

import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;
import com.didi.soda.customer.animation.transitions.name.BusinessTransitionNameSet;
import com.didi.soda.customer.widget.search.SearchFoodItemView;

import java.util.List;

/**
 * A shop card of the home feed or the search results, with the dishes that matched the search,
 * and where the card sits for tracking. mSource tells where it shows (2: the search results).
 */
public class HomeBusinessInfoRvModel implements RecyclerModel {
    public String mShopId;
    public String mShopName;
    public String mLogoUrl;
    public String mDeliveryDesc;
    public List<SearchFoodItemView.SearchFoodItemModel> mFoodItemList;
    public BusinessTransitionNameSet mTransitionNameSet;
    public int mSource;
    public String mPageId;

    public String mRecId;
    public String mModuleId;
    public String mModuleType;
    public String mModuleIndex;
    public int mPageInModule;
    public int mIndexInModule;
    public int mRowInModule;
    public int mColumnInModule;
    public String mComponentType;

    /** How the search word matched the shop, and the ids of the dishes it matched. */
    public int mExactMatchType;
    public String mMatchItemIds;

    /** The card of a shop entity with its matched dishes. */
    public static HomeBusinessInfoRvModel convertBusinessInfoEntity(com.didi.soda.customer.foundation.rpc.entity.BusinessInfoEntity entity) {
        HomeBusinessInfoRvModel model = new HomeBusinessInfoRvModel();
        model.mFoodItemList = new java.util.ArrayList<>();
        if (entity == null) {
            return model;
        }
        model.mShopId = entity.shopId;
        model.mShopName = entity.shopName;
        model.mLogoUrl = entity.logoImg;
        model.mDeliveryDesc = entity.deliveryDesc;
        model.mExactMatchType = entity.exactMatchType;
        model.mMatchItemIds = entity.matchItemIds;
        if (entity.items != null) {
            for (com.didi.soda.customer.foundation.rpc.entity.BusinessInfoEntity.ItemEntity item : entity.items) {
                SearchFoodItemView.SearchFoodItemModel food = new SearchFoodItemView.SearchFoodItemModel();
                food.goodsId = item.itemId;
                food.goodsName = item.itemName;
                food.priceDisplay = item.priceDisplay;
                food.status = item.status;
                model.mFoodItemList.add(food);
            }
        }
        return model;
    }
}
