/*
 * Connects the scroll-business item's view and presenter by creating a new
 * HomeScrollBusinessItemPresenter and HomeScrollBusinessItemView for each unit, typed to the
 * shared model, holder and logic classes.
 */
package com.didi.soda.home.binder;

import com.didi.soda.customer.base.binder.CustomerMvpItemUnit;
import com.didi.soda.home.binder.model.HomeScrollBusinessRvModel;

public class HomeScrollBusinessItemUnit extends CustomerMvpItemUnit<HomeScrollBusinessItemView, HomeScrollBusinessItemPresenter,
        HomeScrollBusinessRvModel, HomeScrollBusinessItemView.ViewHolder, HomeShowAllItemLogic> {

    @Override
    protected HomeScrollBusinessItemPresenter onCreatePresenter() {
        return new HomeScrollBusinessItemPresenter();
    }

    @Override
    protected HomeScrollBusinessItemView onCreateView() {
        return new HomeScrollBusinessItemView();
    }
}
