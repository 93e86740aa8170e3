package com.didi.soda.search.component.result.ab;

import com.didi.soda.customer.base.recycler.CustomerRecyclerPresenter;
import com.didi.soda.customer.base.recycler.CustomerRecyclerView;

/**
 * The search result list: the shops found for the searched word, or an empty or error state.
 */
public interface Contract {

    abstract class AbsSearchResultView extends CustomerRecyclerView<AbsSearchResultPresenter> {
        abstract void setSearchResultLayoutVisibility(int visibility);

        abstract void showNoResultView();

        abstract void showNetErrorView();

        abstract void hideAbnormalView();

        abstract void showLoading(boolean isFirstPage);

        abstract void hideLoading();
    }

    abstract class AbsSearchResultPresenter extends CustomerRecyclerPresenter<AbsSearchResultView> {
        /** The user asked for the whole of a part that shows only some of its items. */
        public abstract void onAdjustableTitleExpend();

        /** The search failed and the user asked to try again. */
        public abstract void onRetryClick();
    }
}
