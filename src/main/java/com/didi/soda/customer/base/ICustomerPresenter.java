package com.didi.soda.customer.base;

import com.didi.app.nova.skeleton.mvp.IPresenter;

/**
 * Presenter of a food-delivery component.
 */
public abstract class ICustomerPresenter<V extends ICustomerView> extends IPresenter<V> {
}
