/*
 * Binds an adjustable title row: the title text, plus a "show all" label that is visible only when
 * the model allows expanding. The class is abstract, so each subclass decides what expanding means
 * by implementing onAdjustableTitleExpend. The label's click calls that method with no argument,
 * so the subclass must already know which part is meant.
 */
package com.didi.soda.search.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.soda.search.binder.model.SearchAdjustableTitleRvModel;
import com.quavaro.R;

/**
 * Draws an adjustable title; tapping "show all" hands the expand over to the list's owner.
 */
public abstract class SearchAdjustableTitleBinder extends ItemBinder<SearchAdjustableTitleRvModel, SearchAdjustableTitleBinder.ViewHolder> {

    static class ViewHolder extends ItemViewHolder<SearchAdjustableTitleRvModel> {
        final TextView mTitle;
        final TextView mExpend;

        ViewHolder(View view) {
            super(view);
            mTitle = findViewById(R.id.customer_tv_search_adjustable_title);
            mExpend = findViewById(R.id.customer_tv_search_adjustable_expend);
        }
    }

    /** The user asked to see the whole part. */
    public abstract void onAdjustableTitleExpend();

    @Override
    public ViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.customer_item_search_adjustable_title, parent, false));
    }

    @Override
    public void bind(ViewHolder holder, SearchAdjustableTitleRvModel model) {
        holder.mTitle.setText(model.mTitle);
        // GONE rather than INVISIBLE, so a title that cannot expand gives up the label's space.
        holder.mExpend.setVisibility(model.mCanExpend ? View.VISIBLE : View.GONE);
        // The listener is set even when the label is hidden; a GONE view receives no taps, so it
        // can only fire when mCanExpend was true at bind.
        holder.mExpend.setOnClickListener(v -> onAdjustableTitleExpend());
    }

    @Override
    public Class<SearchAdjustableTitleRvModel> bindDataType() {
        return SearchAdjustableTitleRvModel.class;
    }
}
