/*
 * Supplies the entrance panel's concrete tag view and SearchEntrancePanelPresenter to MvpComponent
 * through its two factory methods, for the parent given at construction.
 */
package com.didi.soda.search.component.panel;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.didi.app.nova.skeleton.mvp.MvpComponent;
import com.didi.soda.search.component.panel.ab.AbSearchEntrancePanelView;

/**
 * The search page's entrance panel: its tag view and presenter.
 */
public class SearchEntrancePanelComponent extends MvpComponent<Contract.AbsSearchEntrancePanelView, Contract.AbsSearchEntrancePanelPresenter> {

    public SearchEntrancePanelComponent(@NonNull ViewGroup parent) {
        super(parent);
    }

    @Override
    protected Contract.AbsSearchEntrancePanelPresenter onCreatePresenter() {
        // Each call makes a new presenter; how often it is called is up to MvpComponent.
        return new SearchEntrancePanelPresenter();
    }

    @Override
    protected Contract.AbsSearchEntrancePanelView onCreateView() {
        return new AbSearchEntrancePanelView();
    }
}
