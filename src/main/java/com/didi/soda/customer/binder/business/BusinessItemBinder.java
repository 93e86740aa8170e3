/*
 * Abstract base binder for two-column business items in a feed. It gives CustomerMvpItemBinder the
 * item layout, a new BusinessItemUnit for each created unit, EmptyItemLogic as the logic type and
 * NormalViewHolder as the holder type. It accepts only BusinessInfoRvModel data with mType 0.
 */
package com.didi.soda.customer.binder.business;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.app.nova.support.view.recyclerview.decorator.ItemDecorator;
import com.didi.soda.customer.base.binder.CustomerMvpItemBinder;
import com.didi.soda.customer.base.binder.EmptyItemLogic;
import com.didi.soda.customer.binder.model.business.BusinessInfoRvModel;
import com.quavaro.R;

/**
 * 运营位的2列样式数据绑定
 */
public abstract class BusinessItemBinder extends CustomerMvpItemBinder<BusinessInfoRvModel, BusinessItemView.NormalViewHolder, BusinessItemUnit, EmptyItemLogic> {


    public BusinessItemBinder(ItemDecorator itemDecorator) {
        super(itemDecorator);
    }

    @Override
    protected int getItemViewLayoutId() {
        return R.layout.customer_item_feed_business;
    }

    @Override
    protected BusinessItemUnit onCreateItemUnit() {
        return new BusinessItemUnit();
    }

    @Override
    public Class bindItemLogicType() {
        return EmptyItemLogic.class;
    }

    @Override
    public Class<BusinessInfoRvModel> bindDataType() {
        return BusinessInfoRvModel.class;
    }

    /**
     * Narrows the match beyond the data class: a BusinessInfoRvModel with any mType other than 0,
     * for example 1, is not bound by this binder.
     */
    @Override
    public boolean extraCanBindCondition(BusinessInfoRvModel businessInfoRvModel) {
        return businessInfoRvModel.mType == 0;
    }

    /**
     * Adds nothing to the base check; it exists only as an override point.
     */
    @Override
    public boolean canBindHolder(RecyclerView.ViewHolder viewHolder) {
        return super.canBindHolder(viewHolder);
    }

    @Override
    public BusinessItemView.NormalViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        // Wraps the view from the base class's getItemView in NormalViewHolder, the same type
        // bindHolderType reports, so the two must change together.
        return new BusinessItemView.NormalViewHolder(getItemView(inflater, parent));
    }

    /**
     * Reports two columns, matching the two-column style this binder draws.
     */
    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    protected Class<BusinessItemView.NormalViewHolder> bindHolderType() {
        return BusinessItemView.NormalViewHolder.class;
    }
}
