/*
 * Coordinates the home filter header between FilterDataManager, the HomeFilterRepo message bus and
 * HomeFloatView. onCreate sets up three links: manager data changes are pushed to the repo, repo
 * FilterMessages are dispatched by type in dealFilterMessage, and the presenter registers as the
 * repo's QueryFilterData. onDestroy undoes them and clears the repo. Item clicks either toggle a
 * checkbox and confirm at once or open the filter page.
 */
package com.didi.soda.home.topgun.component.filter

import android.os.Bundle

import com.didi.app.nova.skeleton.repo.Action1
import com.didi.soda.customer.base.ICustomerPresenter
import com.didi.soda.customer.repo.RepoFactory
import com.didi.soda.home.topgun.component.filter.fitermessage.ExitFloatMessage
import com.didi.soda.home.topgun.component.filter.fitermessage.FillHeaderViewMessage
import com.didi.soda.home.topgun.component.filter.fitermessage.FilterItemClickMessage
import com.didi.soda.home.topgun.component.filter.fitermessage.FilterMessage
import com.didi.soda.home.topgun.component.filter.fitermessage.InitDataMessage
import com.didi.soda.home.topgun.component.filter.fitermessage.ResetFilterMessage
import com.didi.soda.home.topgun.manager.HomeOmegaHelper
import com.didi.soda.home.topgun.model.FilterModel
import com.didi.soda.router.DiRouter

class HomeFloatPresenter : ICustomerPresenter<HomeFloatView>(), HomeFilterRepo.QueryFilterData {
    private val filterManager: FilterDataManager = FilterDataManager.getInstance()


    /**
     * Gathers the main model, the other group models and the generated output params from the
     * manager and hands them to the repo; the shimmer shown here is hidden when an InitDataMessage
     * arrives.
     */
    fun confirm(isShowShimmer: Boolean, isReset: Boolean = false) {
        if (isShowShimmer) {
            logicView?.showOrHideShimmer(true)
        }
        val homeFilterMainModel = filterManager.getMainFilterModel()
        val homeFilterGroupModelList = filterManager.getFilterModelListWithoutMain(true)
        val filterInput = filterManager.generateOutParams()
        HomeFilterRepo.get().confirmFilter(homeFilterMainModel, homeFilterGroupModelList, filterInput, isShowShimmer, isReset)
    }

    fun onPageResult(data: Bundle?) {
        // Null bundles and bundles without the flag do nothing, since Bundle.getBoolean defaults
        // to false.
        if (data != null && data.getBoolean("key_filter_confirm")) {
            confirm(true)
        }
    }

    override fun isOriginalFilter(): Boolean {
        return filterManager.isOriginalFilterData()
    }

    override fun onCreate() {
        super.onCreate()
        // Every manager data change republishes the main model and the remaining groups to the
        // repo.
        filterManager.setFilterDataChangedListener {
            val homeFilterGroupModelList = filterManager.getFilterModelListWithoutMain()
            val mainFilterModel = filterManager.getMainFilterModel()
            HomeFilterRepo.get().updateFilterItem(mainFilterModel, homeFilterGroupModelList)
        }

        // Bound to scopeContext; null messages are skipped.
        HomeFilterRepo.get().subscribe(scopeContext, object : Action1<FilterMessage>() {
            override fun call(message: FilterMessage?) {
                message?.apply {
                    dealFilterMessage(message)
                }
            }
        })

        HomeFilterRepo.get().setQueryFilterData(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters in reverse of onCreate; the no-op listener stops manager changes reaching a
        // repo that is about to be cleared.
        HomeFilterRepo.get().setQueryFilterData(null)
        filterManager.setFilterDataChangedListener { }
        RepoFactory.clearRepo(HomeFilterRepo::class.java)
    }

    private fun clickItem(filterModel: FilterModel) {
        // Show type 5 is a single checkbox toggled in place; others open the filter page
        if (filterModel.mShowType == 5) {
            // With an empty component or item list the click does nothing.
            if (filterModel.mFilterComponent.size > 0 && filterModel.mFilterComponent[0].mItems.size > 0) {
                val component = filterModel.mFilterComponent[0].mItems[0]
                // Flips only the first item of the first component, saves the group, then confirms
                // with shimmer before logging the new state.
                component.mIsSelected = !component.mIsSelected
                filterManager.saveFilterGroupChange(filterModel)
                confirm(true)
                HomeOmegaHelper.getInstance().headerFilterItemOutClick(filterModel.outFilterId, component.mIsSelected)
            }
        } else {
            // Opens the filterPage route with the model's mNativeId as model_id and logs the click
            // with its show type.
            DiRouter.request().path("filterPage").putInt(
                    "model_id",
                    filterModel.mNativeId).open()
            HomeOmegaHelper.getInstance().headerFilterClick(filterModel.mShowType)
        }
    }

    private fun dealFilterMessage(filterMessage: FilterMessage) {
        if (filterMessage is FillHeaderViewMessage) {
            logicView?.fillHeaderView(filterMessage.mToFillView, filterMessage.mOffset)
        } else if (filterMessage is FilterItemClickMessage) {
            val filterModel = filterMessage.mFilterModel
            clickItem(filterModel)
        } else if (filterMessage is InitDataMessage) {
            logicView?.showOrHideShimmer(false)
            val homeFeedEntity = filterMessage.mHomeFeedEntity
            filterManager.parseFilterEntity(homeFeedEntity)
        } else if (filterMessage is ResetFilterMessage) {
            filterManager.resetAllFilter()
            // After clearing all selections, confirms without shimmer and with isReset true.
            confirm(false, true)
        } else if (filterMessage is ExitFloatMessage) {
            logicView?.hideFilterView(filterMessage.mHeaderView, filterMessage.mOffset)
        }
    }
}
