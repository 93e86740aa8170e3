/*
 * Binds plain title items into a list. create inflates the title layout into a holder, bind writes
 * the model's title into that holder, and bindDataType names the model class this binder draws.
 */
package com.didi.soda.customer.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.soda.customer.binder.model.CustomerSimpleTitleRvModel;
import com.quavaro.R;

/**
 * Draws a plain title line.
 */
public class CustomerSimpleTitleBinder extends ItemBinder<CustomerSimpleTitleRvModel, ItemViewHolder<CustomerSimpleTitleRvModel>> {

    @Override
    public ItemViewHolder<CustomerSimpleTitleRvModel> create(LayoutInflater inflater, ViewGroup parent) {
        return new ItemViewHolder<>(inflater.inflate(R.layout.customer_item_simple_title, parent, false));
    }

    /**
     * The layout's root view must be a TextView, because the holder's itemView is cast to one
     * here; any other root fails with a ClassCastException on the first bind.
     */
    @Override
    public void bind(ItemViewHolder<CustomerSimpleTitleRvModel> holder, CustomerSimpleTitleRvModel model) {
        ((TextView) holder.itemView).setText(model.mTitle);
    }

    /**
     * Items of exactly this class are the ones this binder is registered to draw.
     */
    @Override
    public Class<CustomerSimpleTitleRvModel> bindDataType() {
        return CustomerSimpleTitleRvModel.class;
    }
}
