/*
 * Turns a tap on the scroll-business row's show-all control into a TYPE_ON_SHOWALL_CLICK logic
 * event. The event carries the bound item's module id, title and index and is published through
 * setValue on the item logic.
 */
package com.didi.soda.home.binder;

import com.didi.soda.customer.base.binder.CustomerMvpItemPresenter;
import com.didi.soda.home.binder.model.HomeScrollBusinessRvModel;

public class HomeScrollBusinessItemPresenter extends CustomerMvpItemPresenter<HomeScrollBusinessItemView, HomeScrollBusinessRvModel, HomeShowAllItemLogic> {

    public void onShowAllClick() {
        HomeShowAllItemLogic.LogicModel model = new HomeShowAllItemLogic.LogicModel(HomeShowAllItemLogic.TYPE_ON_SHOWALL_CLICK);
        model.mModuleId = getItem().mModuleId;
        model.mModuleTitle = getItem().mModuleTitle;
        model.mModuleIndex = getItem().mModuleIndex;
        getItemLogic().setValue(model);
    }
}
