/*
 * Converts a tap on the standalone show-all item into a TYPE_ON_SHOWALL_CLICK LogicModel. It
 * copies the module id, title and index from the bound HomeShowAllRvModel and publishes the model
 * with setValue on the item logic.
 */
package com.didi.soda.home.binder;

import com.didi.soda.customer.base.binder.CustomerMvpItemPresenter;
import com.didi.soda.home.binder.model.HomeShowAllRvModel;

public class HomeShowAllItemPresenter extends CustomerMvpItemPresenter<HomeShowAllItemView, HomeShowAllRvModel, HomeShowAllItemLogic> {

    public void onShowAllClick() {
        HomeShowAllItemLogic.LogicModel model = new HomeShowAllItemLogic.LogicModel(HomeShowAllItemLogic.TYPE_ON_SHOWALL_CLICK);
        model.mModuleId = getItem().mModuleId;
        model.mModuleTitle = getItem().mModuleTitle;
        model.mModuleIndex = getItem().mModuleIndex;
        getItemLogic().setValue(model);
    }

}
