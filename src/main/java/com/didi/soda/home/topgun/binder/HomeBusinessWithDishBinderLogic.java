/*
 * Handles clicks and exposure for business-with-dish items. A click on a business or on one of its
 * dishes opens the business page through the router, and a dish click adds a JSON summary of the
 * clicked item and the current search word. Exposure and click tracking reach SearchNewOmegaHelper
 * only when the model's mSource is 2. Every click also writes a log record through RecordTracker.
 */
package com.didi.soda.home.topgun.binder;

import com.didi.soda.customer.base.binder.logic.EmptyLogicRepo;
import com.didi.soda.customer.foundation.log.RecordTracker;
import com.didi.soda.customer.repo.RepoFactory;
import com.didi.soda.customer.widget.search.SearchFoodItemView.SearchFoodItemModel;
import com.didi.soda.home.topgun.binder.model.HomeBusinessInfoRvModel;
import com.didi.soda.router.DiRouter;
import com.didi.soda.search.helper.SearchNewOmegaHelper;
import com.didi.soda.search.repo.SearchWordModel;
import com.didi.soda.search.repo.SearchWordRepo;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeBusinessWithDishBinderLogic
    extends HomeBusinessItemBinder.HomeBusinessItemBinderLogic<EmptyLogicRepo> {

    private static final String TAG = "HomeBusinessWithDishBinderLogic";

    @Override
    public Class<EmptyLogicRepo> bindLogicRepoType() {
        return EmptyLogicRepo.class;
    }

    /**
     * Left empty; for source 2, trackBusinessClick sets the guide parameters itself.
     */
    @Override
    public void setOmegaGuideParam(HomeBusinessInfoRvModel rvModel) {
    }

    @Override
    public void setBusinessOmegaInterface(
        HomeBusinessItemBinder.HomeBusinessOmegaInterface businessOmegaInterface) {
    }

    @Override
    public void onItemClick(HomeBusinessInfoRvModel rvModel) {
        // Tracking runs before navigation, and the null item opens the plain business page with no
        // search info.
        onOmegaBusinessCk(rvModel, false);
        onBusinessClick(rvModel, null);

    }

    @Override
    public void onOmegaBusinessSw(HomeBusinessInfoRvModel rvModel, boolean isCache) {
        onBusinessShow(rvModel);
    }

    @Override
    public void onOmegaBusinessCk(HomeBusinessInfoRvModel rvModel, boolean isCache) {
        trackBusinessClick(rvModel);
    }

    @Override
    public String getBusinessBiData(HomeBusinessInfoRvModel model) {
        // No business BI data is supplied here; onBusinessClick builds its own for source 2.
        return null;
    }

    public void onOmegaDishShow(HomeBusinessInfoRvModel rvModel, SearchFoodItemModel itemModel) {
        onGoodsItemShow(rvModel, itemModel);
    }

    /**
     * biData stays null except for source 2. A null itemModel opens the page directly; otherwise a
     * searchInfo JSON is attached and a goods click is tracked.
     */
    public void onBusinessClick(HomeBusinessInfoRvModel rvModel, SearchFoodItemModel itemModel) {
        // 请求跳转

        String biData = null;
        // source 2: entered from search
        if (rvModel.mSource == 2) {
            biData = SearchNewOmegaHelper.genBusinessBiData(rvModel, itemModel);
        }

        if (itemModel == null) {
            DiRouter.request().path("businessPage")
                .putString("shopid", rvModel.mShopId)
                .putSerializable("transitionname", rvModel.mTransitionNameSet)
                .putInt("businessanimationsource",
                    rvModel.mSource)
                .putString("bi_data", biData)
                .open();
        } else {
            JSONObject searchInfo = null;
            // A JSONException is swallowed, so any keys put before the failure are still sent.
            try {
                searchInfo = new JSONObject();
                searchInfo.put("clickItemId", itemModel.goodsId);
                searchInfo.put("clickItemStatus", itemModel.status);
                searchInfo.put("exactMatchType", rvModel.mExactMatchType);
                searchInfo.put("matchItemIds", rvModel.mMatchItemIds);
                // Reads the repo's current search word at click time; searchWord is added only
                // when a model with a tag is present.
                SearchWordRepo searchWordRepo = RepoFactory.getRepo(SearchWordRepo.class);
                SearchWordModel model = searchWordRepo.getValue();
                if (model != null && model.mSearchTag != null) {
                    searchInfo.put("searchWord", model.mSearchTag);
                }
            } catch (JSONException ignore) {

            }
            DiRouter.request().path("businessPage")
                .putString("shopid", rvModel.mShopId)
                .putSerializable("transitionname", rvModel.mTransitionNameSet)
                .putInt("businessanimationsource",
                    rvModel.mSource)
                .putString("bi_data", biData)
                .putString("searchInfo", searchInfo != null ? searchInfo.toString() : "")
                .open();
            // The goods click is recorded after the page-open request.
            trackGoodsClick(rvModel, itemModel);
        }

        // Logged for every click, with an empty itemId when the whole business was clicked.
        getLogTracker("onBusinessClick", "c-act|")
            .setOtherParam("shopId", rvModel.mShopId)
            .setOtherParam("itemId", itemModel == null ? "" : itemModel.goodsId)
            .build()
            .info();
    }


    /**
     * Exposure is reported only for source 2; other sources send nothing.
     */
    private void onBusinessShow(HomeBusinessInfoRvModel rvModel) {
        if (rvModel.mSource == 2) {
            SearchNewOmegaHelper.getInstance().itemExposure(rvModel, false);
        }
    }

    /**
     * Sets the guide parameters before tracking, so the click event carries them.
     */
    private void trackBusinessClick(HomeBusinessInfoRvModel rvModel) {
        if (rvModel.mSource == 2) {
            SearchNewOmegaHelper.getInstance().setBusinessGuideParam(rvModel);
            SearchNewOmegaHelper.getInstance().trackBusinessOrGoodsClick(rvModel, null, false);
        }
    }

    private void onGoodsItemShow(HomeBusinessInfoRvModel rvModel, SearchFoodItemModel itemModel) {
        if (rvModel.mSource == 2) {
            SearchNewOmegaHelper.getInstance().itemExposureForGoods(rvModel, itemModel, false);
        }
    }

    private void trackGoodsClick(HomeBusinessInfoRvModel rvModel, SearchFoodItemModel itemModel) {
        if (rvModel.mSource == 2) {
            SearchNewOmegaHelper.getInstance().setGoodsGuideParam(rvModel, itemModel);
            SearchNewOmegaHelper.getInstance().trackBusinessOrGoodsClick(rvModel, itemModel, false);
        }
    }

    /**
     * Presets the tag, module and category; callers add their parameters, then build and log.
     */
    private RecordTracker.Builder getLogTracker(String message, String logCate) {
        return RecordTracker.Builder.create()
            .setTag(TAG)
            .setLogModule("m-business|")
            .setMessage(message)
            .setLogCategory(logCate);
    }
}
