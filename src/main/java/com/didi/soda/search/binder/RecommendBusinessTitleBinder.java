/*
 * Renders a title row: create inflates a layout with one TextView, and bind sets it to the model's
 * mTitle each time the holder is reused.
 */
package com.didi.soda.search.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.StaggerItemViewHolder;
import com.didi.app.nova.support.view.recyclerview.decorator.ItemDecorator;
import com.didi.soda.search.binder.model.RecommendBusinessTitleRvModel;
import com.quavaro.R;

public class RecommendBusinessTitleBinder extends ItemBinder<RecommendBusinessTitleRvModel, RecommendBusinessTitleBinder.ViewHolder> {

    /**
     * Builds the binder without an ItemDecorator, through the no-argument ItemBinder constructor.
     */
    public RecommendBusinessTitleBinder() {

    }

    /**
     * Hands the given decorator to the ItemBinder superclass.
     */
    public RecommendBusinessTitleBinder(ItemDecorator itemDecorator) {
        super(itemDecorator);
    }

    @Override
    public Class<RecommendBusinessTitleRvModel> bindDataType() {
        return RecommendBusinessTitleRvModel.class;
    }

    @Override
    public ViewHolder create(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View itemView = layoutInflater.inflate(R.layout.customer_binder_search_recommend_business_title, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void bind(ViewHolder viewHolder, RecommendBusinessTitleRvModel recommendBusinessTitleRvModel) {
        // Text is replaced on each bind, so a recycled holder never keeps an older title; a null
        // mTitle leaves the view empty.
        viewHolder.mTitleTv.setText(recommendBusinessTitleRvModel.mTitle);
    }

    static class ViewHolder extends StaggerItemViewHolder<RecommendBusinessTitleRvModel> {

        TextView mTitleTv;

        ViewHolder(View itemView) {
            super(itemView);
            mTitleTv = findViewById(R.id.customer_tv_recommend_title);
        }
    }
}
