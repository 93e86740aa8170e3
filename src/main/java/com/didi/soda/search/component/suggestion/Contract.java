/*
 * Declares the suggestion list's view, which can only show or hide its layout, and a presenter
 * that is also an Rxdux presenter of SearchSuggestionState, so a store drives what the list shows.
 */
package com.didi.soda.search.component.suggestion;

import com.didi.soda.customer.base.recycler.CustomerRecyclerPresenter;
import com.didi.soda.customer.base.recycler.CustomerRecyclerView;
import com.didi.soda.customer.base.rxdux.IRxduxPresenter;

/**
 * The search suggestion list: the words the server suggests for what is typed.
 */
public interface Contract {

    abstract class AbsSearchSuggestionView extends CustomerRecyclerView<AbsSearchSuggestionPresenter> {
        abstract void setSearchSuggestionLayoutVisibility(int visibility);
    }

    abstract class AbsSearchSuggestionPresenter extends CustomerRecyclerPresenter<AbsSearchSuggestionView>
            implements IRxduxPresenter<SearchSuggestionState> {
    }
}
