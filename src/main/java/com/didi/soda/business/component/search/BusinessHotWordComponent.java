/*
 * Builds a hot-word panel by pairing its view with its presenter and handing the presenter a
 * recommend-word listener. The listener is copied into the presenter only when onCreatePresenter
 * runs, so a listener set later never reaches an existing presenter.
 */
package com.didi.soda.business.component.search;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.mvp.MvpComponent;
import com.didi.soda.business.listener.RecommendWordListener;

public class BusinessHotWordComponent extends MvpComponent<BusinessHotWordView, BusinessHotWordPresent> {

    private RecommendWordListener mListener;

    public BusinessHotWordComponent(ViewGroup viewGroup) {
        super(viewGroup);
    }

    @Override
    protected BusinessHotWordView onCreateView() {
        return new BusinessHotWordView();
    }

    @Override
    protected BusinessHotWordPresent onCreatePresenter() {
        BusinessHotWordPresent present = new BusinessHotWordPresent();
        present.setRecommendWordListener(mListener);
        return present;
    }

    public void setRecommendWordListener(RecommendWordListener listener) {
        mListener = listener;
    }
}
