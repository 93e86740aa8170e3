/*
 * Registers a recycler item type that shows HomeScrollBusinessRvModel data in a
 * HomeScrollBusinessItemView.ViewHolder inflated from item_home_feed_scroll_business. It creates a
 * new HomeScrollBusinessItemUnit for each item and uses HomeShowAllItemLogic as the logic type.
 * The class is abstract, so a subclass supplies whatever the base still requires, and the
 * constructor only passes an item decorator up to the base.
 */
package com.didi.soda.home.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.didi.app.nova.support.view.recyclerview.decorator.ItemDecorator;
import com.didi.soda.customer.base.binder.CustomerMvpItemBinder;
import com.didi.soda.home.binder.model.HomeScrollBusinessRvModel;
import com.quavaro.R;

public abstract class HomeScrollBusinessItemBinder extends CustomerMvpItemBinder<HomeScrollBusinessRvModel, HomeScrollBusinessItemView.ViewHolder, HomeScrollBusinessItemUnit, HomeShowAllItemLogic> {

    public HomeScrollBusinessItemBinder(ItemDecorator itemDecorator) {
        super(itemDecorator);
    }

    @Override
    public HomeScrollBusinessItemView.ViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return new HomeScrollBusinessItemView.ViewHolder(getItemView(inflater, parent));
    }

    @Override
    protected Class<HomeScrollBusinessItemView.ViewHolder> bindHolderType() {
        return HomeScrollBusinessItemView.ViewHolder.class;
    }

    @Override
    protected HomeScrollBusinessItemUnit onCreateItemUnit() {
        return new HomeScrollBusinessItemUnit();
    }

    @Override
    protected int getItemViewLayoutId() {
        return R.layout.item_home_feed_scroll_business;
    }

    @Override
    public Class<HomeScrollBusinessRvModel> bindDataType() {
        return HomeScrollBusinessRvModel.class;
    }

    @Override
    public Class bindItemLogicType() {
        // This logic type is shared with the show-all binder, so both item kinds publish the same
        // LogicModel event type.
        return HomeShowAllItemLogic.class;
    }

}
