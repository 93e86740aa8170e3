/*
 * Works as the message channel for the home feed's filter bar. Each public method wraps its
 * arguments in one FilterMessage subtype and publishes it through dispatch, which hands it to the
 * Repo's setValue. Callers obtain the instance through get(), and one piece of state is shared: an
 * optional QueryFilterData callback that isOriginalFilter consults on demand. List arguments are
 * copied into fresh ArrayLists before publishing. The summary confirmFilter overload turns the
 * models into selected-item params and derives the shimmer and reset flags, then passes them to
 * the full overload.
 */
package com.didi.soda.home.topgun.component.filter;

import android.view.View;

import com.didi.app.nova.skeleton.repo.Repo;
import com.didi.soda.customer.foundation.rpc.entity.topgun.HomeFeedEntity;
import com.didi.soda.customer.repo.RepoFactory;
import com.didi.soda.home.topgun.component.filter.fitermessage.ExitFloatMessage;
import com.didi.soda.home.topgun.component.filter.fitermessage.FillHeaderViewMessage;
import com.didi.soda.home.topgun.component.filter.fitermessage.FilterConfirmMessage;
import com.didi.soda.home.topgun.component.filter.fitermessage.FilterItemChangedMessage;
import com.didi.soda.home.topgun.component.filter.fitermessage.FilterItemClickMessage;
import com.didi.soda.home.topgun.component.filter.fitermessage.FilterMessage;
import com.didi.soda.home.topgun.component.filter.fitermessage.InitDataMessage;
import com.didi.soda.home.topgun.component.filter.fitermessage.ResetFilterMessage;
import com.didi.soda.home.topgun.model.FilterItemParam;
import com.didi.soda.home.topgun.model.FilterModel;

import java.util.ArrayList;
import java.util.List;

public class HomeFilterRepo extends Repo<FilterMessage> {

    /**
     * Optional callback, set from outside; while it is null, isOriginalFilter reports false.
     */
    private QueryFilterData mQueryFilterData;

    /**
     * Asked on each isOriginalFilter call, so the answer reflects the provider's state at that
     * moment.
     */
    public interface QueryFilterData {
        boolean isOriginalFilter();
    }

    /**
     * Looks the repo up through RepoFactory by its class rather than constructing one.
     */
    public static HomeFilterRepo get() {
        return RepoFactory.getRepo(HomeFilterRepo.class);
    }

    public void setQueryFilterData(QueryFilterData queryFilterData) {
        mQueryFilterData = queryFilterData;
    }

    public boolean isOriginalFilter() {
        // A missing provider counts as "not original" instead of throwing.
        return mQueryFilterData != null && mQueryFilterData.isOriginalFilter();
    }

    /**
     * Publishes the view to fill and its offset as a FillHeaderViewMessage.
     */
    public void fillFloatHeader(View toFillView, int offset) {
        FillHeaderViewMessage fillHeaderViewMessage = new FillHeaderViewMessage();
        fillHeaderViewMessage.mToFillView = toFillView;
        fillHeaderViewMessage.mOffset = offset;

        dispatch(fillHeaderViewMessage);
    }

    /**
     * Publishes the header view and offset as an ExitFloatMessage.
     */
    public void headerExitFloat(View headerView, int offset) {
        ExitFloatMessage fillHeaderViewMessage = new ExitFloatMessage();
        fillHeaderViewMessage.mHeaderView = headerView;
        fillHeaderViewMessage.mOffset = offset;

        dispatch(fillHeaderViewMessage);
    }

    public void initWithFeedEntity(HomeFeedEntity homeFeedEntity, int entityIndex) {
        // Only the entity at index 0 initialises the filter, e.g. index 3 dispatches nothing.
        if (entityIndex == 0) {
            InitDataMessage initDataMessage = new InitDataMessage();
            initDataMessage.mHomeFeedEntity = homeFeedEntity;

            dispatch(initDataMessage);
        }
    }

    public void clickFilterItemEvent(FilterModel filterModel) {
        FilterItemClickMessage filterItemClickMessage = new FilterItemClickMessage();
        filterItemClickMessage.mFilterModel = filterModel;

        dispatch(filterItemClickMessage);
    }

    public void updateFilterItem(FilterModel mainFilterModel, List<FilterModel> filterModelList) {
        FilterItemChangedMessage filterItemChangedMessage = new FilterItemChangedMessage();
        filterItemChangedMessage.mMainFilterModel = mainFilterModel;
        // Copies the list so later changes to the caller's list do not alter the published
        // message; a null list throws NullPointerException here.
        filterItemChangedMessage.mFilterModelList = new ArrayList<>(filterModelList);

        dispatch(filterItemChangedMessage);
    }

    /**
     * The filter bar's form: the whole list, whether it differs from the feed's, whether a panel
     * row confirmed it, and whether the user did (only then the shimmer shows).
     */
    public void confirmFilter(List<FilterModel> filterModels, boolean isFilterChanged, boolean isItemClick, boolean isUserClick) {
        // Flattens models, then components, then items, adding one param per selected item. For
        // example, model f1 with items a (selected) and b, plus model f2 with item c (selected),
        // yields (f1, a) and (f2, c).
        List<FilterItemParam> params = new ArrayList<>();
        for (FilterModel model : filterModels) {
            for (FilterModel.FilterComponent component : model.mFilterComponent) {
                for (FilterModel.FilterItemRvModel item : component.mItems) {
                    if (item.mIsSelected) {
                        FilterItemParam param = new FilterItemParam();
                        // The param takes the outer model's outFilterId, not an id of the
                        // component.
                        param.mFilterId = model.outFilterId;
                        param.mItemId = item.mId;
                        params.add(param);
                    }
                }
            }
        }
        // Shimmer follows isUserClick, and isReset is true only when all three flags are false. So
        // (false, false, false) sends a reset, while any user click sends no reset.
        confirmFilter(null, filterModels, params, isUserClick, !isUserClick && !isFilterChanged && !isItemClick);
    }

    public void updateFilterItem(List<FilterModel> filterModelList, boolean isFilterChanged) {
        // Forwards the list with a null main model.
        updateFilterItem(null, filterModelList);
    }

    public void confirmFilter(FilterModel mainFilterModel, List<FilterModel> filterModels, List<FilterItemParam> params, boolean isShowFilterShimmer, boolean isReset) {
        FilterConfirmMessage filterConfirmMessage = new FilterConfirmMessage();
        filterConfirmMessage.mMainFilterModel = mainFilterModel;
        // Both lists are copied; a null filterModels or params list throws NullPointerException
        // before anything is dispatched.
        filterConfirmMessage.mFilterModelList = new ArrayList<>(filterModels);
        filterConfirmMessage.mSelectedFilter = new ArrayList<>(params);
        filterConfirmMessage.mIsShowFilterShimmer = isShowFilterShimmer;
        filterConfirmMessage.isReset = isReset;

        dispatch(filterConfirmMessage);
    }

    public void resetAllFilter() {
        // Carries no data; the message type alone signals the reset.
        ResetFilterMessage resetFilterMessage = new ResetFilterMessage();

        dispatch(resetFilterMessage);
    }

    /**
     * Every public method publishes through this single point.
     */
    private void dispatch(FilterMessage message) {
        setValue(message);
    }

}
