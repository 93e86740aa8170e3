/*
 * Supplies the search suggestion component's parts to RxduxComponent. Each factory method creates
 * a new instance on every call: SearchSuggestionPresenter, AbSearchSuggestionView,
 * SearchSuggstionReducer and a default SearchSuggestionState.
 */
package com.didi.soda.search.component.suggestion;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.didi.soda.customer.base.rxdux.RxduxComponent;
import com.didi.soda.jadux.Reducer;

public class SearchSuggetionConponent extends RxduxComponent<Contract.AbsSearchSuggestionView, SearchSuggestionPresenter, SearchSuggestionState> {

    /**
     * The container is passed unchanged to the base class.
     */
    public SearchSuggetionConponent(@NonNull ViewGroup container) {
        super(container);
    }

    @Override
    protected SearchSuggestionPresenter onCreatePresenter() {
        return new SearchSuggestionPresenter();
    }

    @Override
    protected Contract.AbsSearchSuggestionView onCreateView() {
        return new AbSearchSuggestionView();
    }

    @Override
    protected Reducer<SearchSuggestionState> createReducer() {
        return new SearchSuggstionReducer();
    }

    @Override
    protected SearchSuggestionState initState() {
        return new SearchSuggestionState();
    }
}
