package com.didi.soda.home.topgun.component.filter;

import com.didi.soda.customer.foundation.rpc.entity.topgun.HomeFeedEntity;
import com.didi.soda.home.topgun.model.FilterItemParam;
import com.didi.soda.home.topgun.model.FilterModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The home feed's filters: parsed from the feed answer, changed by the filter bar and panels,
 * and turned into the selected choices that the next feed request sends. Remembers the choices
 * the feed came with, so it can tell whether the user changed them.
 */
public class FilterDataManager {

    /** Told after the filters were parsed, saved or reset. */
    public interface OnFilterDataChangedListener {
        void onFilterDataChanged();
    }

    private static final FilterDataManager INSTANCE = new FilterDataManager();

    private final List<FilterModel> mFilterModels = new ArrayList<>();
    private final Set<String> mOriginalSelection = new HashSet<>();
    private OnFilterDataChangedListener mListener;

    public static FilterDataManager getInstance() {
        return INSTANCE;
    }

    public void setFilterDataChangedListener(OnFilterDataChangedListener listener) {
        mListener = listener;
    }

    /** Takes the filters of the feed answer; a feed without filters clears them. */
    public void parseFilterEntity(HomeFeedEntity entity) {
        mFilterModels.clear();
        if (entity != null && entity.mFilterList != null) {
            mFilterModels.addAll(entity.mFilterList);
        }
        mOriginalSelection.clear();
        mOriginalSelection.addAll(selection());
        notifyChanged();
    }

    /** The filters as the filter bar shows them, the main (sort) filter included. */
    public List<FilterModel> getFilterModelListForItem() {
        return new ArrayList<>(mFilterModels);
    }

    /** The sort filter, which opens as a recommendation list; null when the feed has none. */
    public FilterModel getMainFilterModel() {
        for (FilterModel model : mFilterModels) {
            if (model.mShowType == FilterModel.SHOW_TYPE_RECOMMEND) {
                return model;
            }
        }
        return null;
    }

    public List<FilterModel> getFilterModelListWithoutMain() {
        return getFilterModelListWithoutMain(false);
    }

    /** The filters but the main one; with copy, each is a copy that later edits leave alone. */
    public List<FilterModel> getFilterModelListWithoutMain(boolean copy) {
        List<FilterModel> list = new ArrayList<>();
        FilterModel main = getMainFilterModel();
        for (FilterModel model : mFilterModels) {
            if (model != main) {
                list.add(copy ? model.copy() : model);
            }
        }
        return list;
    }

    /** The selected choices as the feed request sends them. */
    public List<FilterItemParam> generateOutParams() {
        List<FilterItemParam> params = new ArrayList<>();
        for (FilterModel model : mFilterModels) {
            for (FilterModel.FilterComponent component : model.mFilterComponent) {
                for (FilterModel.FilterItemRvModel item : component.mItems) {
                    if (item.mIsSelected) {
                        FilterItemParam param = new FilterItemParam();
                        param.mFilterId = model.outFilterId;
                        param.mItemId = item.mId;
                        params.add(param);
                    }
                }
            }
        }
        return params;
    }

    /** A filter was changed in place (a checkbox filter toggled); keeps it and tells the listener. */
    public void saveFilterGroupChange(FilterModel filterModel) {
        for (int i = 0; i < mFilterModels.size(); i++) {
            FilterModel model = mFilterModels.get(i);
            if (model != filterModel && model.mShowType == filterModel.mShowType
                    && model.mNativeId == filterModel.mNativeId) {
                mFilterModels.set(i, filterModel);
            }
        }
        notifyChanged();
    }

    /** True while the choices are those the feed came with. */
    public boolean isOriginalFilter() {
        return selection().equals(mOriginalSelection);
    }

    public boolean isOriginalFilterData() {
        return isOriginalFilter();
    }

    /** Clears every choice. */
    public void resetAllFilter() {
        for (FilterModel model : mFilterModels) {
            for (FilterModel.FilterComponent component : model.mFilterComponent) {
                for (FilterModel.FilterItemRvModel item : component.mItems) {
                    item.mIsSelected = false;
                }
            }
        }
        notifyChanged();
    }

    private Set<String> selection() {
        Set<String> selected = new HashSet<>();
        for (int i = 0; i < mFilterModels.size(); i++) {
            for (FilterModel.FilterComponent component : mFilterModels.get(i).mFilterComponent) {
                for (FilterModel.FilterItemRvModel item : component.mItems) {
                    if (item.mIsSelected) {
                        selected.add(i + "/" + item.mId);
                    }
                }
            }
        }
        return selected;
    }

    private void notifyChanged() {
        if (mListener != null) {
            mListener.onFilterDataChanged();
        }
    }
}
