package com.didi.soda.customer.binder.business;

import com.didi.soda.customer.base.binder.CustomerMvpItemPresenter;
import com.didi.soda.customer.base.binder.EmptyItemLogic;
import com.didi.soda.customer.binder.model.business.BusinessInfoRvModel;

/**
 * Presenter of a shop card; the card opens its shop itself, so it tells the list nothing.
 */
public class BusinessItemPresenter extends CustomerMvpItemPresenter<BusinessItemView, BusinessInfoRvModel, EmptyItemLogic> {
}
