/*
 * Supplies the shop card's view and presenter to the item unit base, which makes the pair once per
 * holder, links them with the EmptyItemLogic repo and rebinds them to each shop item.
 */
package com.didi.soda.customer.binder.business;

import com.didi.soda.customer.base.binder.CustomerMvpItemUnit;
import com.didi.soda.customer.base.binder.EmptyItemLogic;
import com.didi.soda.customer.binder.model.business.BusinessInfoRvModel;

/**
 * Pairs a shop card's view with its presenter.
 */
public class BusinessItemUnit extends CustomerMvpItemUnit<BusinessItemView, BusinessItemPresenter, BusinessInfoRvModel,
        BusinessItemView.NormalViewHolder, EmptyItemLogic> {

    /**
     * A fresh presenter on each call keeps holders from sharing one.
     */
    @Override
    protected BusinessItemPresenter onCreatePresenter() {
        return new BusinessItemPresenter();
    }

    @Override
    protected BusinessItemView onCreateView() {
        return new BusinessItemView();
    }
}
