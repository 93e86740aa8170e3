package com.didi.soda.search.helper;

import com.didi.soda.customer.widget.search.SearchFoodItemView;
import com.didi.soda.home.topgun.binder.model.HomeBusinessInfoRvModel;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking of the shop cards and dishes of the search results: exposures and taps with the card's
 * place in the results, and the guide parameter that the opened shop page reports.
 */
public final class SearchNewOmegaHelper {
    private static final SearchNewOmegaHelper INSTANCE = new SearchNewOmegaHelper();

    private String mGuideParam;

    private SearchNewOmegaHelper() {
    }

    public static SearchNewOmegaHelper getInstance() {
        return INSTANCE;
    }

    /** The bi data the shop page gets: where the card sat and which dish was tapped. */
    public static String genBusinessBiData(HomeBusinessInfoRvModel rvModel, SearchFoodItemView.SearchFoodItemModel itemModel) {
        JSONObject biData = new JSONObject();
        try {
            biData.put("rec_id", rvModel.mRecId);
            biData.put("module_id", rvModel.mModuleId);
            biData.put("index_in_module", rvModel.mIndexInModule);
            biData.put("item_id", itemModel == null ? "" : itemModel.goodsId);
        } catch (JSONException ignore) {
        }
        return biData.toString();
    }

    public void setBusinessGuideParam(HomeBusinessInfoRvModel rvModel) {
        mGuideParam = "search_" + rvModel.mShopId;
    }

    public void setGoodsGuideParam(HomeBusinessInfoRvModel rvModel, SearchFoodItemView.SearchFoodItemModel itemModel) {
        mGuideParam = "search_" + rvModel.mShopId + "_" + itemModel.goodsId;
    }

    public String getGuideParam() {
        return mGuideParam;
    }

    public void itemExposure(HomeBusinessInfoRvModel rvModel, boolean isCache) {
        OmegaSDK.trackEvent("sailing_c_x_search_shop_sw", attrs(rvModel, null, isCache));
    }

    public void itemExposureForGoods(HomeBusinessInfoRvModel rvModel, SearchFoodItemView.SearchFoodItemModel itemModel, boolean isCache) {
        OmegaSDK.trackEvent("sailing_c_x_search_item_sw", attrs(rvModel, itemModel, isCache));
    }

    /** A shop card (itemModel null) or one of its dishes was tapped. */
    public void trackBusinessOrGoodsClick(HomeBusinessInfoRvModel rvModel, SearchFoodItemView.SearchFoodItemModel itemModel, boolean isCache) {
        OmegaSDK.trackEvent(itemModel == null ? "sailing_c_x_search_shop_ck" : "sailing_c_x_search_item_ck",
                attrs(rvModel, itemModel, isCache));
    }

    private static Map<String, Object> attrs(HomeBusinessInfoRvModel rvModel, SearchFoodItemView.SearchFoodItemModel itemModel, boolean isCache) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("shop_id", rvModel.mShopId);
        attrs.put("module_index", rvModel.mModuleIndex);
        attrs.put("index_in_module", rvModel.mIndexInModule);
        attrs.put("is_cache", isCache ? 1 : 0);
        if (itemModel != null) {
            attrs.put("item_id", itemModel.goodsId);
            attrs.put("item_status", itemModel.status);
        }
        return attrs;
    }
}
