/*
 * Pairs the show-all item's view and presenter by creating a new HomeShowAllItemPresenter and
 * HomeShowAllItemView for each unit, typed to HomeShowAllRvModel and HomeShowAllItemLogic.
 */
package com.didi.soda.home.binder;

import com.didi.soda.customer.base.binder.CustomerMvpItemUnit;
import com.didi.soda.home.binder.model.HomeShowAllRvModel;

public class HomeShowAllItemUnit extends CustomerMvpItemUnit<HomeShowAllItemView, HomeShowAllItemPresenter, HomeShowAllRvModel, HomeShowAllItemView.ViewHolder, HomeShowAllItemLogic> {

    @Override
    protected HomeShowAllItemPresenter onCreatePresenter() {
        return new HomeShowAllItemPresenter();
    }

    @Override
    protected HomeShowAllItemView onCreateView() {
        return new HomeShowAllItemView();
    }
}
