/*
 * Builds the search page's result list as a view and presenter pair: the skeleton's MvpComponent
 * calls onCreatePresenter and onCreateView, and the header interface given at construction is
 * handed to the view before the view is returned.
 */
package com.didi.soda.search.component.result.ab;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.didi.app.nova.skeleton.mvp.MvpComponent;
import com.didi.soda.search.component.header.SearchHeaderInterface;

/**
 * The search page's result list: its view and presenter.
 */
public class SearchResultComponent extends MvpComponent<Contract.AbsSearchResultView, Contract.AbsSearchResultPresenter> {
    /**
     * Not used by the component itself; it is only passed to the view when the view is created.
     */
    private final SearchHeaderInterface mSearchHeaderInterface;

    public SearchResultComponent(@NonNull ViewGroup parent, SearchHeaderInterface searchHeaderInterface) {
        super(parent);
        mSearchHeaderInterface = searchHeaderInterface;
    }

    @Override
    protected Contract.AbsSearchResultPresenter onCreatePresenter() {
        return new SearchResultPresenter();
    }

    @Override
    protected Contract.AbsSearchResultView onCreateView() {
        SearchResultView view = new SearchResultView();
        view.setSearchHeaderInterface(mSearchHeaderInterface);
        return view;
    }
}
