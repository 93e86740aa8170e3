package com.didi.soda.home.topgun.component.filter;

import android.view.View;

import com.didi.soda.customer.base.ICustomerPresenter;
import com.didi.soda.customer.base.ICustomerView;
import com.didi.soda.home.topgun.model.FilterModel;

import java.util.List;

/**
 * Pairs the home filter view (floating header and filter panels) with its presenter.
 */
public interface Contract {

    abstract class AbsHomeFilterView extends ICustomerView<AbsHomeFilterPresent> {

        /** Floats the feed header below a spacer of the given height. */
        public abstract void fillHeaderView(View headerView, int offset);

        /** The header went back to the feed: hides the filter view and its panel. */
        public abstract void hideFilterView(View headerView, int offset);

        /** Opens (or closes, when open) the panel of the tapped filter. */
        public abstract void clickFilterItem(FilterModel item);

        public abstract void closeCurrentFilterPanel();

        /** The filters' models changed; the open panel takes its own filter's model. */
        public abstract void updateFilterPanelBackground(List<FilterModel> list);

        public abstract void showOrHideShimmer(boolean show);
    }

    abstract class AbsHomeFilterPresent extends ICustomerPresenter<AbsHomeFilterView> {

        public abstract List<FilterModel> getFilterModelListForItem();

        /** A panel confirmed its choice. */
        public abstract void confirmFilter(boolean isItemClick);

        /** A panel closed; its filter may have changed. */
        public abstract void filterModelChanged(FilterModel filterModel);
    }
}
