/*
 * Binder for business items that also list dishes: it builds a HomeBusinessWithDishItemView in
 * code, ignoring the inflater, and pairs it with HomeBusinessWithDishBinderLogic for click and
 * exposure handling.
 */
package com.didi.soda.home.topgun.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.didi.app.nova.support.view.recyclerview.decorator.ItemDecorator;
import com.didi.soda.home.topgun.widget.HomeBusinessWithDishItemView;

/**
 * 包含菜品item的门店item binder
 */
public class HomeBusinessWithDishBinder extends HomeBusinessItemBinder {

    public HomeBusinessWithDishBinder(ItemDecorator itemDecorator) {
        super(itemDecorator);
    }

    @Override
    public ViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        HomeBusinessWithDishItemView itemView = new HomeBusinessWithDishItemView(parent.getContext());
        return new ViewHolder(itemView);
    }

    @Override
    public HomeBusinessItemBinderLogic onCreateBinderLogic() {
        return new HomeBusinessWithDishBinderLogic();
    }
}
