/*
 * Renders a PaddingRvModel as a blank, full-width View whose height is set on each bind to the
 * model's pixel height.
 */
package com.didi.soda.search.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.soda.search.binder.model.PaddingRvModel;

/**
 * Draws the empty space of a padding item.
 */
public class PaddingBinder extends ItemBinder<PaddingRvModel, ItemViewHolder<PaddingRvModel>> {

    @Override
    public ItemViewHolder<PaddingRvModel> create(LayoutInflater inflater, ViewGroup parent) {
        View space = new View(parent.getContext());
        // The height starts at 0, and bind sets the real value, so a recycled spacer takes the new
        // model's height instead of keeping the previous one.
        space.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return new ItemViewHolder<>(space);
    }

    @Override
    public void bind(ItemViewHolder<PaddingRvModel> holder, PaddingRvModel model) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.height = model.mHeight;
        // The params are set again so that the changed height requests a new layout; changing the
        // field alone does not.
        holder.itemView.setLayoutParams(params);
    }

    @Override
    public Class<PaddingRvModel> bindDataType() {
        return PaddingRvModel.class;
    }
}
