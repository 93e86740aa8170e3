/*
 * MVP component for the shop notice banner: onCreateView and onCreatePresenter each return a new
 * instance, and the parent ViewGroup is handed to the base class.
 */
package com.didi.soda.business.component.dynamic;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.mvp.MvpComponent;

public class BusinessDynamicNoticeComponent extends MvpComponent<BusinessDynamicNoticeView, BusinessDynamicNoticePresenter> {

    public BusinessDynamicNoticeComponent(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected BusinessDynamicNoticeView onCreateView() {
        return new BusinessDynamicNoticeView();
    }

    @Override
    protected BusinessDynamicNoticePresenter onCreatePresenter() {
        return new BusinessDynamicNoticePresenter();
    }
}
