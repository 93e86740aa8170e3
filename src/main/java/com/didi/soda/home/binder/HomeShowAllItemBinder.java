/*
 * Registers the show-all item type: HomeShowAllRvModel data is shown in a
 * HomeShowAllItemView.ViewHolder inflated from customer_item_home_show_all. A new
 * HomeShowAllItemUnit drives each item, and clicks are reported through HomeShowAllItemLogic.
 * Unlike the scroll-business binder, this class declares no constructor, and its bind override
 * only calls the base.
 */
package com.didi.soda.home.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.didi.soda.customer.base.binder.CustomerMvpItemBinder;
import com.didi.soda.home.binder.model.HomeShowAllRvModel;
import com.quavaro.R;

public abstract class HomeShowAllItemBinder extends CustomerMvpItemBinder<HomeShowAllRvModel, HomeShowAllItemView.ViewHolder, HomeShowAllItemUnit, HomeShowAllItemLogic> {

    @Override
    public HomeShowAllItemView.ViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return new HomeShowAllItemView.ViewHolder(getItemView(inflater, parent));
    }

    @Override
    public void bind(HomeShowAllItemView.ViewHolder holder, HomeShowAllRvModel model) {
        super.bind(holder, model);
    }

    @Override
    protected Class<HomeShowAllItemView.ViewHolder> bindHolderType() {
        return HomeShowAllItemView.ViewHolder.class;
    }

    @Override
    protected HomeShowAllItemUnit onCreateItemUnit() {
        return new HomeShowAllItemUnit();
    }

    @Override
    protected int getItemViewLayoutId() {
        return R.layout.customer_item_home_show_all;
    }

    @Override
    public Class<HomeShowAllRvModel> bindDataType() {
        return HomeShowAllRvModel.class;
    }

    @Override
    public Class bindItemLogicType() {
        // This logic type is shared with the scroll-business binder, so clicks from both rows
        // produce the same kind of event.
        return HomeShowAllItemLogic.class;
    }


}
