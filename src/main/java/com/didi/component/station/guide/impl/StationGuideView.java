/*
 * Adapts a GlobalTemplateCardView to IStationGuideView. The card is created once in the
 * constructor from the given context, getView returns it for the component to place, and setData
 * forwards each model to it, so repeated events redraw the same card.
 */
package com.didi.component.station.guide.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.didi.component.common.view.card.GlobalTemplateCardModel;
import com.didi.component.common.view.card.GlobalTemplateCardView;
import com.didi.component.station.guide.AbsStationGuidePresenter;
import com.didi.component.station.guide.IStationGuideView;

public class StationGuideView implements IStationGuideView {

    // 根view
    private GlobalTemplateCardView mRootView;

    public StationGuideView(Context context, ViewGroup parentView) {
        mRootView = new GlobalTemplateCardView(context);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setData(GlobalTemplateCardModel viewModel) {
        mRootView.setData(viewModel);
    }

    @Override
    public void setPresenter(AbsStationGuidePresenter presenter) {

    }
}
