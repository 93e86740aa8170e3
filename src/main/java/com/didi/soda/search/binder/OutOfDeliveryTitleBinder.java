/*
 * Renders a single title row: create inflates a layout holding one TextView, and bind fills it
 * with a plural-aware string formatted from the model's count and business name.
 */
package com.didi.soda.search.binder;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.StaggerItemViewHolder;
import com.didi.soda.search.binder.model.OutOfDeliveryTitleRvModel;
import com.quavaro.R;

public class OutOfDeliveryTitleBinder extends ItemBinder<OutOfDeliveryTitleRvModel, OutOfDeliveryTitleBinder.ViewHolder> {

    @Override
    public Class<OutOfDeliveryTitleRvModel> bindDataType() {
        return OutOfDeliveryTitleRvModel.class;
    }

    @Override
    public ViewHolder create(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View itemView = layoutInflater.inflate(R.layout.customer_binder_out_of_delivery_title, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void bind(ViewHolder viewHolder, OutOfDeliveryTitleRvModel outOfDeliveryTitleRvModel) {
        // getQuantityString picks the plural form by mNum, then formats it with mNum and
        // mBusinessName as arguments; Html.fromHtml turns any markup in that resource into styled
        // text.
        viewHolder.mTitleTv.setText(Html.fromHtml(viewHolder.itemView.getContext().getResources().getQuantityString(
                    R.plurals.customer_search_out_of_delivery_title, outOfDeliveryTitleRvModel.mNum,
                outOfDeliveryTitleRvModel.mNum, outOfDeliveryTitleRvModel.mBusinessName)));
    }

    static class ViewHolder extends StaggerItemViewHolder<OutOfDeliveryTitleRvModel> {

        TextView mTitleTv;

        ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so every later bind on a recycled holder reuses it.
            mTitleTv = findViewById(R.id.customer_tv_out_of_delivery_title);
        }
    }
}
