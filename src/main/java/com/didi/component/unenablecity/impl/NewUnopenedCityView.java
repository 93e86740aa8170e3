/*
 * Inflates the unopened-city layout into the parent and passes card models straight to the
 * template card view inside it. getView returns that card view, not the inflated root.
 * setPresenter keeps no reference, so this view makes no presenter calls of its own.
 */
package com.didi.component.unenablecity.impl;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.component.common.view.card.GlobalTemplateCardModel;
import com.didi.component.common.view.card.GlobalTemplateCardView;
import com.didi.component.unenablecity.AbsUnableCityPresenter;
import com.didi.component.unenablecity.IUnopenedCityView;
import com.quavaro.R;

public class NewUnopenedCityView implements IUnopenedCityView {
    private View mRootView;
    private GlobalTemplateCardView mCardView;

    public NewUnopenedCityView(Activity activity, ViewGroup parent) {
        // With a non-null parent, inflate attaches the layout to it and returns the parent, so the
        // card is then looked up from the parent.
        mRootView = LayoutInflater.from(activity).inflate(R.layout.global_new_unable_city_layout, parent);
        mCardView = mRootView.findViewById(R.id.xphb_global_unenable_cardView);
    }


    @Override
    public View getView() {
        return mCardView;
    }

    @Override
    public void setPresenter(AbsUnableCityPresenter presenter) {
    }

    @Override
    public void setData(GlobalTemplateCardModel model) {
        mCardView.setData(model);
    }


}
