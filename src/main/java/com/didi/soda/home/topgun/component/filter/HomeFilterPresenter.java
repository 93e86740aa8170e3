/*
 * Drives the home filter from messages on the shared HomeFilterRepo and from actions in the view.
 * onCreate subscribes to repo messages, registers this presenter as the repo's filter-data source
 * and listens for FilterDataManager changes. onDestroy undoes the registration and drops the repo
 * from RepoFactory. Each confirm or change pushes the manager's current list to the repo, together
 * with whether it differs from the original filter.
 */
package com.didi.soda.home.topgun.component.filter;

import com.didi.app.nova.skeleton.repo.Action1;
import com.didi.soda.customer.foundation.rpc.entity.topgun.HomeFeedEntity;
import com.didi.soda.customer.repo.RepoFactory;
import com.didi.soda.home.topgun.component.filter.fitermessage.ExitFloatMessage;
import com.didi.soda.home.topgun.component.filter.fitermessage.FillHeaderViewMessage;
import com.didi.soda.home.topgun.component.filter.fitermessage.FilterItemClickMessage;
import com.didi.soda.home.topgun.component.filter.fitermessage.FilterMessage;
import com.didi.soda.home.topgun.component.filter.fitermessage.InitDataMessage;
import com.didi.soda.home.topgun.component.filter.fitermessage.ResetFilterMessage;
import com.didi.soda.home.topgun.model.FilterModel;

import java.util.List;

public class HomeFilterPresenter extends Contract.AbsHomeFilterPresent implements HomeFilterRepo.QueryFilterData {


    /**
     * Holds the parsed filter state, and is the only source of the item list and of the
     * original-filter check used below.
     */
    private FilterDataManager mFilterManager = new FilterDataManager();

    @Override
    protected void onCreate() {
        super.onCreate();
        // Each data change repaints the panel background and republishes the list, flagged true
        // when it is no longer the original filter.
        mFilterManager.setFilterDataChangedListener(() -> {
            List<FilterModel> list = mFilterManager.getFilterModelListForItem();
            getLogicView().updateFilterPanelBackground(list);
            HomeFilterRepo.get().updateFilterItem(list, !mFilterManager.isOriginalFilter());
        });
        // The subscription is tied to this presenter's scope context.
        HomeFilterRepo.get().subscribe(getScopeContext(), new Action1<FilterMessage>() { public void call(FilterMessage message) { dealFilterMessage(message); } });
        HomeFilterRepo.get().setQueryFilterData(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The query source is cleared before the repo is dropped, so the repo holds no reference
        // to this presenter.
        HomeFilterRepo.get().setQueryFilterData(null);
        RepoFactory.clearRepo(HomeFilterRepo.class);

    }

    @Override
    public List<FilterModel> getFilterModelListForItem() {
        return mFilterManager.getFilterModelListForItem();
    }

    @Override
    public void confirmFilter(boolean isItemClick) {
        // The first argument is true when the current filter differs from the original one.
        confirm(!mFilterManager.isOriginalFilter(),  isItemClick, true);
    }

    @Override
    public void filterModelChanged(FilterModel filterModel) {
        List<FilterModel> list = mFilterManager.getFilterModelListForItem();
        HomeFilterRepo.get().updateFilterItem(list, !mFilterManager.isOriginalFilter());
    }

    private void confirm(boolean originalFilter, boolean isItemClick, boolean  isUserClick) {
        // Only user-initiated confirms show the shimmer. The reset path passes false, so no
        // shimmer is shown for it.
        if (isUserClick) {
            getLogicView().showOrHideShimmer(true);
        }
        HomeFilterRepo.get().confirmFilter(getFilterModelListForItem(), originalFilter, isItemClick, isUserClick);
    }

    @Override
    public boolean isOriginalFilter() {
        return mFilterManager.isOriginalFilter();
    }

    /**
     * Dispatches on the concrete message type; a type not listed here is ignored.
     */
    private void dealFilterMessage(FilterMessage filterMessage) {
        if (filterMessage instanceof FillHeaderViewMessage) {
            FillHeaderViewMessage fillHeaderViewMessage = (FillHeaderViewMessage) filterMessage;
            getLogicView().fillHeaderView(fillHeaderViewMessage.mToFillView,fillHeaderViewMessage.mOffset);
        } else if (filterMessage instanceof FilterItemClickMessage) {
            FilterModel filterModel = ((FilterItemClickMessage)filterMessage).mFilterModel;
            getLogicView().clickFilterItem(filterModel);
        } else if (filterMessage instanceof InitDataMessage) {
            // Hides any shimmer left by an earlier user confirm before the new feed entity is
            // parsed into the manager.
            getLogicView().showOrHideShimmer(false);
            HomeFeedEntity entity = ((InitDataMessage) filterMessage).mHomeFeedEntity;
            mFilterManager.parseFilterEntity(entity);
        } else if (filterMessage instanceof ResetFilterMessage) {
            mFilterManager.resetAllFilter();
            getLogicView().closeCurrentFilterPanel();
            // Reset confirms with no shimmer, not as an item click, and with the first flag false.
            confirm(false,false, false);
        } else if (filterMessage instanceof ExitFloatMessage) {
            ExitFloatMessage exitFloatMessage = (ExitFloatMessage)filterMessage;
            getLogicView().hideFilterView(exitFloatMessage.mHeaderView,exitFloatMessage.mOffset);
        }
    }
}
