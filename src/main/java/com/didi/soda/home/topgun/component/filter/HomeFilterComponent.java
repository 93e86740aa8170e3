/*
 * Gives the home filter MVP pair to MvpComponent, creating a HomeFilterView for the given parent
 * and a HomeFilterPresenter through the two factory hooks.
 */
package com.didi.soda.home.topgun.component.filter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.didi.app.nova.skeleton.mvp.MvpComponent;

public class HomeFilterComponent extends MvpComponent<Contract.AbsHomeFilterView, Contract.AbsHomeFilterPresent> {

    public HomeFilterComponent(@NonNull ViewGroup parentRoot) {
        super(parentRoot);
    }

    @Override
    protected Contract.AbsHomeFilterView onCreateView() {
        return new HomeFilterView();
    }

    @Override
    protected Contract.AbsHomeFilterPresent onCreatePresenter() {
        return new HomeFilterPresenter();
    }
}
