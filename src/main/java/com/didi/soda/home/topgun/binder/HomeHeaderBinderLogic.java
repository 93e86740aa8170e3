package com.didi.soda.home.topgun.binder;

import com.didi.soda.customer.base.binder.logic.BinderLogic;
import com.didi.soda.customer.base.binder.logic.EmptyLogicRepo;
import com.didi.soda.home.topgun.manager.HomeOmegaHelper;
import com.didi.soda.home.topgun.model.FilterModel;
import com.didi.soda.router.DiRouter;

/**
 * What the home header does: its search box opens the search page, a filter of its bar is toggled
 * in place (a single checkbox, show type 5) or opens the filter page; it follows how far the header
 * floats.
 */
public class HomeHeaderBinderLogic extends BinderLogic<EmptyLogicRepo> {
    private float mFloatingProgress;

    @Override
    public Class<EmptyLogicRepo> bindLogicRepoType() {
        return EmptyLogicRepo.class;
    }

    public void onFloatingProgress(float progress) {
        mFloatingProgress = progress;
    }

    public float getFloatingProgress() {
        return mFloatingProgress;
    }

    public void onSearchLayoutClick(boolean isFloating) {
        DiRouter.request().path("searchPage").putInt("from_floating", isFloating ? 1 : 0).open();
    }

    public void filterItemAction(FilterModel filterModel, boolean isFloating) {
        if (filterModel.mShowType == 5) {
            if (filterModel.mFilterComponent.size() > 0 && filterModel.mFilterComponent.get(0).mItems.size() > 0) {
                FilterModel.FilterItemRvModel item = filterModel.mFilterComponent.get(0).mItems.get(0);
                item.mIsSelected = !item.mIsSelected;
                filterModel.mHeadLineHeight = item.mIsSelected;
                HomeOmegaHelper.getInstance().headerFilterItemOutClick(filterModel.outFilterId, item.mIsSelected);
            }
        } else {
            DiRouter.request().path("filterPage").putInt("model_id", filterModel.mNativeId).open();
            HomeOmegaHelper.getInstance().headerFilterClick(filterModel.mShowType);
        }
    }
}
