package com.didi.soda.search.component.header;

import com.didi.soda.customer.base.ICustomerPresenter;
import com.didi.soda.customer.base.ICustomerView;

/**
 * The search page's header: the search box and the back button.
 */
public interface Contract {

    abstract class AbsSearchHeaderView extends ICustomerView<AbsSearchHeaderPresenter> {
        /** The results list shows or hides; back then closes it first. */
        public abstract void setResultViewVisible(int visibility);

        /** Puts a searched tag into the box. */
        public abstract void setSearchTag(String searchTag);

        public abstract void showSoftInput();

        public abstract void hideSoftInput();
    }

    abstract class AbsSearchHeaderPresenter extends ICustomerPresenter<AbsSearchHeaderView> {
        /** Back pressed; resultVisible tells whether results were showing. */
        public abstract void onBack(boolean resultVisible);

        public abstract void onSearchClicked(String searchText);

        public abstract void onSearchEditViewClick();

        /** The typed text changed: fetch suggestions for it. */
        public abstract void onSearchSuggestion(String text);

        public abstract void onSearchTagClear();
    }
}
